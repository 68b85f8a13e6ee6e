package unnamed;

import android.os.Handler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Keeps a hidden page on the web while its HTML is read: links to apps (intent:, market:, ...) are not followed. */
public final class PageWebViewClient extends WebViewClient {
    public final String url;
    public final Handler handler;

    public PageWebViewClient(String url, Handler handler) {
        this.url = url;
        this.handler = handler;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String scheme = request.getUrl().getScheme();
        return !"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme);
    }
}
