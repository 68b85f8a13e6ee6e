/*
 * Click listener that switches a HelpActivity's FAQ tab to its page and rebuilds the FAQ from the
 * two tab layouts and the session.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import app.hedgehog.grabber.ui.HelpActivity;

public final class HelpButtonClickListener implements View.OnClickListener {
    public final HelpActivity activity;
    public final int page;
    public final LinearLayout leftTab;
    public final LinearLayout rightTab;
    public final MultiTypeHolder session;

    public HelpButtonClickListener(HelpActivity activity, int page, LinearLayout leftTab, LinearLayout rightTab, MultiTypeHolder session) {
        this.activity = activity;
        this.page = page;
        this.leftTab = leftTab;
        this.rightTab = rightTab;
        this.session = session;
    }

    @Override
    public final void onClick(View it) {
        // The tab index is set before populateFaq runs.
        activity.faqTab = page;
        HelpActivity.populateFaq(leftTab, activity, rightTab, session);
    }
}
