package unnamed;

import app.hedgehog.grabber.R;
import app.hedgehog.grabber.ui.StreamPlayerActivity;

/**
 * Shows the stream screen's connecting stage while the download's page is resolved again; a newer
 * load (another token) or a destroyed screen drops it.
 */
public final class ShowRunnable implements Runnable {
    public final int token;
    public final StreamPlayerActivity activity;

    public ShowRunnable(int token, StreamPlayerActivity activity) {
        this.token = token;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (token == activity.loadGeneration && !activity.isDestroyed()) {
            activity.showStage(R.string.stream_connecting);
        }
    }
}
