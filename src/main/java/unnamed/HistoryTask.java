package unnamed;

import app.hedgehog.grabber.ui.MainActivity;

/**
 * Removes a download from the history on the IO thread, mode 1 with its saved file, and then
 * refreshes the downloads list.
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
        if (mode == 1 && item.uri != null) Comparators.deleteSavedFile(activity, item.uri);
        DownloadDatabase.INSTANCE.removeDownload(activity, item.id);
        activity.runOnUiThread(activity::refreshDownloads);
    }
}
