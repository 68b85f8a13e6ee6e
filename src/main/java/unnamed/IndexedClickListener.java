/*
 * Click listener that runs a stored ValueProvider when its view is clicked and ignores the
 * returned value. The switch on index has one branch per index from 0 to 12 plus a default, yet
 * every branch ends by calling getValue2 on the same action, so the index does not change what a
 * click does.
 */
package unnamed;

import android.view.View;

import app.hedgehog.grabber.ui.MediaPlayerActivity;

public final class IndexedClickListener implements View.OnClickListener {
    public final int index;
    public final ValueProvider action;

    public IndexedClickListener(int index, ValueProvider action) {
        this.index = index;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        // Indexes outside 0 to 12 reach the default branch, which also just calls the action.
        switch (index) {
            case 0:
                action.getValue2();
                return;
            case 1:
                action.getValue2();
                return;
            case 2:
                action.getValue2();
                return;
            case 3:
                action.getValue2();
                return;
            case 4:
                action.getValue2();
                return;
            case 5:
                action.getValue2();
                return;
            case 6:
                action.getValue2();
                return;
            case 7:
                action.getValue2();
                return;
            case 8:
                action.getValue2();
                return;
            case 9:
                action.getValue2();
                return;
            case 10:
                int i = MediaPlayerActivity.playerState;
                action.getValue2();
                return;
            case 11:
                int i2 = MediaPlayerActivity.playerState;
                action.getValue2();
                return;
            case 12:
                action.getValue2();
                return;
            default:
                action.getValue2();
                return;
        }
    }
}
