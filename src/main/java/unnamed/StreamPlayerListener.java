/*
 * Ignores the event state and has the activity refresh its stall overlay on every player event.
 */
package unnamed;

import app.hedgehog.grabber.ui.StreamPlayerActivity;

public final class StreamPlayerListener implements OnScrubListener {

    public final StreamPlayerActivity activity;

    public StreamPlayerListener(StreamPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPlayerEvent(int state) {
        int unused = StreamPlayerActivity.DEFAULT_CONSTANT;
        activity.updateStallOverlay();
    }
}
