package unnamed;

import app.hedgehog.grabber.ui.BrowserActivity;

/** Adds a visited page to the browser's history (runs on the file thread). */
public final class VisitRecordTask implements Runnable {
    public final BrowserActivity activity;
    public final String url;
    public final String title;
    public final long time;

    public VisitRecordTask(BrowserActivity activity, String url, String title, long time) {
        this.activity = activity;
        this.url = url;
        this.title = title;
        this.time = time;
    }

    @Override
    public final void run() {
        HedgehogGrabberHelper.kind3.recordVisit(activity, new BookmarkEntry(time, url, title));
    }
}
