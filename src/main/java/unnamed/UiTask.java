/*
 * Only kind 1 acts: it opens the video chooser on activity with pageUrl and rows; master and
 * quality are kept but not used by run, and any other kind does nothing.
 */
package unnamed;

import app.hedgehog.grabber.ui.MainActivity;

import java.util.List;

/** Kind 1 shows the page's rows and their variants in the chooser. */
public final class UiTask implements Runnable {
    public final MainActivity activity;
    public final List rows;
    public final VideoItem master;
    public final String pageUrl, quality;
    public final int kind;

    public UiTask(MainActivity activity, List rows, VideoItem master, String pageUrl, String quality, int kind) {
        this.activity = activity;
        this.rows = rows;
        this.master = master;
        this.pageUrl = pageUrl;
        this.quality = quality;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) MainActivity.showVideoChooserWithDefaults(activity, pageUrl, rows, null, null, null, null, null, 0);
    }
}
