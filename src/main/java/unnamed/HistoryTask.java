package unnamed;

import android.net.Uri;

import app.hedgehog.grabber.ui.MainActivity;

/**
 * Work on one download of the history on the IO thread: mode 0 shares its saved file (the share
 * reminder's action, shown by TaskRunnable2 kind 3 once the file is looked up), mode 1 removes it
 * with its saved file, mode 2 removes it from the list only; a removal then refreshes the list.
 */
public final class HistoryTask implements Runnable {
    public final MainActivity activity;
    public final HistoryCard item;
    public final int mode;

    public HistoryTask(MainActivity activity, HistoryCard item, int mode) {
        this.activity = activity;
        this.item = item;
        this.mode = mode;
    }

    @Override
    public void run() {
        if (mode == 0) {
            FileStatus status = Comparators.checkFileExists(activity, item.uri);
            Uri uri = null;
            if (status == FileStatus.PRESENT) {
                try {
                    uri = Comparators.resolveSavedUri(activity, item.uri);
                } catch (RuntimeException ignored) {
                }
            }
            activity.runOnUiThread(new TaskRunnable2(activity, status, item, uri, 3));
            return;
        }
        if (mode == 1 && item.uri != null) Comparators.deleteSavedFile(activity, item.uri);
        DownloadDatabase.INSTANCE.removeDownload(activity, item.id);
        activity.runOnUiThread(activity::refreshDownloads);
    }
}
