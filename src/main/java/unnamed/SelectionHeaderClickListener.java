/*
 * Clears the bar's selected keys for kind 0, or for any other kind adds the id of every source
 * item to them, then refreshes the bar so it shows the new selection.
 */
package unnamed;

import android.view.View;

/** The selection bar's close (0) and select-all (1) buttons. */
public final class SelectionHeaderClickListener implements View.OnClickListener {
    public final MediaSelectionBar bar;
    public final int kind;

    public SelectionHeaderClickListener(MediaSelectionBar bar, int kind) {
        this.bar = bar;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 0) {
            bar.selectedKeys.clear();
        } else {
            for (Object item : bar.sourceItems()) bar.selectedKeys.add(((MediaEntry2) item).id);
        }
        bar.refresh();
    }
}
