/*
 * A clickable span that opens LegalActivity when tapped, passing the stored title and document
 * resource ids as intent extras.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import app.hedgehog.grabber.ui.LegalActivity;

/** A link in a consent text that opens a legal text from res/raw in LegalActivity. */
public final class LinkSpan extends ClickableSpan {
    public final Context context;
    public final int titleRes;
    public final int documentRes;
    public final int kind;

    public LinkSpan(Context context, int titleRes, int documentRes, int kind) {
        this.context = context;
        this.titleRes = titleRes;
        this.documentRes = documentRes;
        this.kind = kind;
    }

    @Override
    public void onClick(View widget) {
        // The extras are raw int resource ids under the keys title and document, so the receiving
        // activity has to resolve them itself.
        context.startActivity(new Intent(context, LegalActivity.class)
                .putExtra("title", titleRes).putExtra("document", documentRes));
    }
}
