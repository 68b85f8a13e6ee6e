package unnamed;

import app.hedgehog.grabber.ui.MainActivity;

/**
 * Kind 0, run off the main thread when no app could open a finished download: looks its file up
 * again, then TaskRunner kind 14 marks a missing file deleted or says that no viewer was found.
 */
public final class FileFallbackTask implements Runnable {
    public final MainActivity activity;
    public final String location;
    public final String id;
    public final int kind;

    public FileFallbackTask(MainActivity activity, String location, String id, int kind) {
        this.activity = activity;
        this.location = location;
        this.id = id;
        this.kind = kind;
    }

    @Override
    public void run() {
        FileStatus status = Comparators.checkFileExists(activity, location);
        activity.runOnUiThread(new TaskRunner(14, activity, status, id));
    }
}
