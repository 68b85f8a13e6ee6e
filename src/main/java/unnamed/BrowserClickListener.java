/*
 * Routes clicks on the browser screen to one of three actions chosen by kind: resetting or
 * starting a download from the found-video button, briefly revealing the found row, or opening the
 * support dialog for the current tab.
 */
package unnamed;

import android.view.View;
import android.webkit.WebView;

import app.hedgehog.grabber.ui.BrowserActivity;

import java.util.Set;

public final class BrowserClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        int i = this.kind;
        BrowserActivity browserActivity = this.activity;
        switch (i) {
            case 0:
                StreamHolder streamHolder = browserActivity.foundButton;
                if (streamHolder == null) {
                    // throwUninitialized is followed by throw null so the compiler sees the branch
                    // end; if the helper ever returned, throw null would itself raise
                    // NullPointerException.
                    PlayerUtils.throwUninitialized("foundButton");
                    throw null;
                }
                // A click on an active holder resets it, and any other click calls
                // downloadCurrent.
                if (streamHolder.active) {
                    streamHolder.reset();
                    return;
                } else {
                    browserActivity.downloadCurrent();
                    return;
                }
            case 1:
                // Both flags are set and the row refreshed before the hide task is rescheduled, so
                // the row shows its new state at once.
                browserActivity.foundShown = true;
                DelayedTask delayedTask = browserActivity.hideFoundRunnable;
                browserActivity.foundSuppressed = true;
                browserActivity.updateFoundRow();
                View view2 = browserActivity.foundRow;
                if (view2 == null) {
                    PlayerUtils.throwUninitialized("foundRow");
                    throw null;
                }
                // Removing any pending hide task before reposting restarts the 3000 ms countdown:
                // two clicks one second apart hide the row 3 s after the second click, not the
                // first.
                view2.removeCallbacks(delayedTask);
                View view3 = browserActivity.foundRow;
                if (view3 == null) {
                    PlayerUtils.throwUninitialized("foundRow");
                    throw null;
                }
                view3.postDelayed(delayedTask, 3000L);
                return;
            // Any kind other than 0 or 1 lands here. A report is built only when the tab has a
            // WebView with a non-null URL; otherwise the dialog gets a null report, plus a null
            // URL when there is no WebView.
            default:
                Set set = BrowserActivity.loginErrorIds;
                WebView webView = browserActivity.getCurrentTab().webView;
                String url = webView != null ? webView.getUrl() : null;
                ErrorReport errorReport = null;
                if (webView != null) {
                    String url2 = webView.getUrl();
                    if (url2 != null) {
                        RegexPattern regexPattern = ErrorReport.RESOURCE_PATTERN;
                        errorReport = new ErrorReport("browser", url2, null, null, browserActivity.countVideos(browserActivity.getCurrentTab()), webView.getTitle());
                    }
                }
                ResolverHelpers.showSupportDialog(browserActivity, url, errorReport);
                return;
        }
    }

    public BrowserClickListener(BrowserActivity browserActivity, int i) {
        this.kind = i;
        this.activity = browserActivity;
    }

    public final int kind;
    public final BrowserActivity activity;
}
