package unnamed;

import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;

import app.hedgehog.grabber.ui.BrowserActivity;

/** Receives the link address of a long-pressed image link and opens the link menu for it. */
public final class FocusHrefCallback implements Handler.Callback {
    public final BrowserActivity activity;
    public final BrowserTab2 tab;
    public final WebView webView;

    public FocusHrefCallback(BrowserActivity activity, BrowserTab2 tab, WebView webView) {
        this.activity = activity;
        this.tab = tab;
        this.webView = webView;
    }

    @Override
    public final boolean handleMessage(Message message) {
        String url = message.getData().getString("url");
        // Without a link address the image's own address is offered.
        if (url == null || url.isEmpty()) {
            url = webView.getHitTestResult().getExtra();
        }
        if (url != null && (url.regionMatches(true, 0, "http://", 0, 7) || url.regionMatches(true, 0, "https://", 0, 8))) {
            activity.showLinkMenu(tab, url);
        }
        return true;
    }
}
