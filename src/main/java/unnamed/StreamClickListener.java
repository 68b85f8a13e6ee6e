/*
 * Click handler for StreamPlayerActivity whose action code picks the effect: 0 starts preparing
 * playback, and any other code finishes the activity. One class serves several buttons through
 * different codes.
 */
package unnamed;

import android.view.View;

import app.hedgehog.grabber.ui.StreamPlayerActivity;

public final class StreamClickListener implements View.OnClickListener {
    public final StreamPlayerActivity activity;
    public final int action;

    public StreamClickListener(int action, StreamPlayerActivity activity) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                StreamPlayerActivity target = this.activity;
                int holderState = StreamPlayerActivity.VIEW_HOLDER_DETACHED;
                target.startPreparing();
                break;
            }
            // Every code other than 0, not only 1, closes the screen.
            default: {
                StreamPlayerActivity target = this.activity;
                int holderState = StreamPlayerActivity.VIEW_HOLDER_DETACHED;
                target.finish();
            }
        }
    }
}
