/*
 * Forwards http and https URLs from a WebView to MediaUtil.finishWebLoadingOnce, together with the
 * stored callback, view and listener. This happens both when a page starts loading and when a
 * navigation is requested. URLs with other schemes are not forwarded.
 */
package unnamed;

import android.graphics.Bitmap;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** WebViewClient that hands http(s) URLs of started pages and of blocked navigations to the callback. */
public final class PageLoadClient extends WebViewClient {
    public final BoolRef callback;
    public final WebView webView;
    public final DispatchLambda listener;

    public PageLoadClient(BoolRef pageLoadCallback, WebView webView, DispatchLambda listener) {
        this.callback = pageLoadCallback;
        this.webView = webView;
        this.listener = listener;
    }

    @Override // android.webkit.WebViewClient
    public final void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        PlayerUtils.requireNotNullParameter(webView, "view");
        PlayerUtils.requireNotNullParameter(str, "url");
        if (StringUtils2.startsWith(str, "https://", true) || StringUtils2.startsWith(str, "http://", true)) {
            // The view passed on is the one stored at construction, not the callback's view
            // argument.
            MediaUtil.finishWebLoadingOnce(this.callback, this.webView, this.listener, str);
        }
    }

    @Override // android.webkit.WebViewClient
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        PlayerUtils.requireNotNullParameter(webView, "view");
        PlayerUtils.requireNotNullParameter(webResourceRequest, "request");
        String obj = webResourceRequest.getUrl().toString();
        PlayerUtils.requireNotNullNamed(obj, "toString(...)");
        String str = (StringUtils2.startsWith(obj, "https://", true) || StringUtils2.startsWith(obj, "http://", true)) ? obj : null;
        if (str != null) {
            MediaUtil.finishWebLoadingOnce(this.callback, this.webView, this.listener, str);
        }
        // Returning true cancels every navigation request, including the non-http ones that were
        // not forwarded, so the WebView never follows a link itself.
        return true;
    }
}
