/*
 * Only afterTextChanged acts; the other two TextWatcher callbacks are left empty.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/** Shows the clear button while a search box holds text, and passes each query on. */
public final class SearchWatcher implements TextWatcher {
    public final View clear;
    public final Transformer onChanged;

    public SearchWatcher(View clear, Transformer onChanged) {
        this.clear = clear;
        this.onChanged = onChanged;
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable text) {
        // GONE also frees the button's space, so an empty box shows no clear control.
        clear.setVisibility(text.length() > 0 ? View.VISIBLE : View.GONE);
        // Passes a String copy because the Editable keeps changing; an emptied box sends an empty
        // query too.
        onChanged.transform(text.toString());
    }
}
