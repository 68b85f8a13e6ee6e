package unnamed;

import app.hedgehog.grabber.ui.MainActivity;

/** A home-screen step posted to run later; kind picks it. */
public final class DelayedRunnable implements Runnable {
    public final MainActivity activity;
    public final int kind;

    public DelayedRunnable(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Kinds 1 and 2 both read the downloads list again: once the service has taken the
        // commands, or once missing files were marked.
        activity.refreshDownloads();
    }
}
