package unnamed;

import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;

import app.hedgehog.grabber.ui.BrowserActivity;

import java.util.Set;

public final class UrlMessageHandler implements Handler.Callback {
    public final BrowserActivity activity;
    public final BrowserTab2 tab;
    public final WebView webView;

    public UrlMessageHandler(BrowserActivity browserActivity, BrowserTab2 browserTab2, WebView webView) {
        this.activity = browserActivity;
        this.tab = browserTab2;
        this.webView = webView;
    }

    @Override // android.os.Handler.Callback
    public final boolean handleMessage(Message message) {
        Set set = BrowserActivity.loginErrorIds;
        PlayerUtils.requireNotNullParameter(message, "message");
        String string = message.getData().getString("url");
        if (string != null) {
            // Any other scheme, such as javascript: or data:, clears the url, and nothing is
            // opened.
            if (!StringUtils2.startsWith(string, "http://", true) && !StringUtils2.startsWith(string, "https://", true)) {
                string = null;
            }
            if (string != null) {
                BrowserActivity browserActivity = this.activity;
                if (!browserActivity.isFinishing()) {
                    BrowserTab2 browserTab2 = this.tab;
                    // Ignores messages that arrive after the tab has moved to a different WebView.
                    if (browserTab2.webView == this.webView) {
                        browserActivity.showLinkMenu(browserTab2, string);
                        return true;
                    }
                }
            }
        }
        // Every message is reported as handled, whether or not the menu opened.
        return true;
    }
}
