/*
 * Rescans a browser tab for page videos when run. It does so only if the activity is not finishing
 * and the tab still holds the WebView captured at construction. Both values of kind lead to the
 * same check and scan.
 */
package unnamed;

import android.webkit.WebView;

import app.hedgehog.grabber.ui.BrowserActivity;

import java.util.Set;

public final class TabRunnable implements Runnable {
    public final int kind;
    public final BrowserActivity activity;
    public final BrowserTab2 tab;
    public final WebView webView;

    public TabRunnable(BrowserActivity browserActivity, BrowserTab2 browserTab, WebView webView, int i) {
        this.kind = i;
        this.activity = browserActivity;
        this.tab = browserTab;
        this.webView = webView;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                Set set = BrowserActivity.loginErrorIds;
                // The identity check skips the scan if the tab has switched to another WebView
                // since this runnable was created.
                if (!this.activity.isFinishing() && this.tab.webView == this.webView) {
                    this.activity.scanPageVideos(this.tab, null);
                    break;
                }
                break;
            default:
                if (!this.activity.isFinishing() && this.tab.webView == this.webView) {
                    this.activity.scanPageVideos(this.tab, null);
                    break;
                }
                break;
        }
    }
}
