/*
 * Records a media URL found in a page into its tab on the UI thread and refreshes the found
 * button. For an .m3u8 name, the playlist is fetched on the worker pool, and a count of its
 * distinct variants above one is posted back to the UI thread.
 */
package unnamed;

import android.os.SystemClock;

import app.hedgehog.grabber.ui.BrowserActivity;

import java.util.List;

/**
 * A media URL seen while a page loads, taken into its tab on the UI thread. A master playlist is
 * read in the background to count its qualities, which the found button then shows.
 */
public final class MediaFoundTask implements Runnable {
    public final String referer;
    public final BrowserTab2 tab;
    public final String url;
    public final BrowserActivity activity;
    public final String fileName;

    public MediaFoundTask(String referer, BrowserTab2 tab, String url, BrowserActivity activity, String fileName) {
        this.referer = referer;
        this.tab = tab;
        this.url = url;
        this.activity = activity;
        this.fileName = fileName;
    }

    @Override
    public final void run() {
        // A closed tab or a finishing screen drops the URL.
        if (activity.isFinishing() || !activity.tabs.contains(tab)) {
            return;
        }
        tab.foundTimes.put(url, SystemClock.elapsedRealtime());
        if (referer != null) {
            tab.referers.put(url, referer);
        }
        // Only a URL the queue takes refreshes the button or fetches its playlist.
        if (!tab.mediaQueue.add(url)) {
            return;
        }
        activity.updateFoundButton(tab);
        if (StringUtils2.endsWith(fileName, ".m3u8", true)) {
            String cookie = tab.cookies.getCookie(url);
            String cookies = cookie == null ? "" : cookie;
            String pageReferer = referer == null ? "" : referer;
            activity.workerPool.execute(() -> {
                int count;
                try {
                    List variants = activity.fetchDocument(url, pageReferer, cookies).variants;
                    count = ResolverHelpers.dedupeByKey(variants).size();
                } catch (Throwable e) {
                    return;
                }
                // A single variant gives no choice to show.
                if (count > 1) {
                    activity.runOnUiThread(new DispatchTask4(tab, url, count, activity, 0));
                }
            });
        }
    }
}
