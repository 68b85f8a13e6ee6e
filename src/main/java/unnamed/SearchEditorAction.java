package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

/** The search key of a library search box: the list already follows the text, so it only hides the keyboard. */
public final class SearchEditorAction implements TextView.OnEditorActionListener {
    public final MediaLibraryPanel panel;

    public SearchEditorAction(MediaLibraryPanel panel) {
        this.panel = panel;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId != 3) return false;
        panel.hideKeyboard(view);
        return true;
    }
}
