/*
 * Runnable that moves a WebView back to a saved vertical offset and keeps its current horizontal
 * offset.
 */
package unnamed;

import android.webkit.WebView;

import app.hedgehog.grabber.ui.BrowserActivity;

import java.util.Set;

public final class ScrollRestorer implements Runnable {
    public final BrowserActivity activity;
    public final String url;
    public final int scrollY;
    public final long timestamp;
    public final BrowserTab2 tab;
    public final WebView webView;

    public ScrollRestorer(BrowserActivity activity, BrowserTab2 tab, WebView webView, String url, long timestamp, int scrollY) {
        this.activity = activity;
        this.tab = tab;
        this.webView = webView;
        this.url = url;
        this.timestamp = timestamp;
        this.scrollY = scrollY;
    }

    @Override
    public final void run() {
        Set<Integer> loginErrorIds = BrowserActivity.loginErrorIds;
        BrowserActivity browserActivity = this.activity;
        // The offset is restored only when all of these hold: the activity is not finishing, the
        // tab still owns this WebView and shows the same URL, the tab's startTime is earlier than
        // the snapshot timestamp, and the offset differs by more than dpToPx(4) pixels. For
        // example, saved 800 and current 801 is left alone whenever dpToPx(4) is at least 1.
        if (!browserActivity.isFinishing() && this.tab.webView == this.webView && PlayerUtils.equalsNullable(this.webView.getUrl(), this.url) && this.tab.startTime < this.timestamp && Math.abs(this.webView.getScrollY() - this.scrollY) > browserActivity.dpToPx(4)) {
            WebView webView = this.webView;
            webView.scrollTo(webView.getScrollX(), this.scrollY);
        }
    }
}
