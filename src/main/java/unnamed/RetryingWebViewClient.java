/*
 * Reloads a fixed URL in a WebView after a failure by posting an ActionTask to the given Handler
 * 700 ms later. Main-frame load errors and SSL errors on that exact URL both draw on the shared
 * errorCount. This class never resets errorCount, so one client retries at most three times.
 */
package unnamed;

import android.net.http.SslError;
import android.os.Handler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class RetryingWebViewClient extends WebViewClient {
    public int errorCount;
    public final Handler handler;
    public final String url;

    public RetryingWebViewClient(String url, Handler handler) {
        super();
        this.url = url;
        this.handler = handler;
    }

    @Override
    public final void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        PlayerUtils.requireNotNullParameter(webView, "view");
        PlayerUtils.requireNotNullParameter(webResourceRequest, "request");
        PlayerUtils.requireNotNullParameter(webResourceError, "error");
        if (webResourceRequest.isForMainFrame()) {
            // The post-increment means counts 0, 1 and 2 each schedule a retry; the fourth and
            // later errors only raise the counter.
            int i = this.errorCount;
            this.errorCount = i + 1;
            if (i < 3) {
                this.handler.postDelayed(new ActionTask(webView, this.url, 28), 700L);
            }
        }
    }

    @Override
    public final void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        PlayerUtils.requireNotNullParameter(webView, "view");
        PlayerUtils.requireNotNullParameter(sslErrorHandler, "handler");
        PlayerUtils.requireNotNullParameter(sslError, "error");
        // The SSL error is always refused first, whatever its URL, so the page never loads past a
        // certificate error.
        sslErrorHandler.cancel();
        if (PlayerUtils.equalsNullable(sslError.getUrl(), this.url)) {
            int i = this.errorCount;
            this.errorCount = i + 1;
            if (i < 3) {
                this.handler.postDelayed(new ActionTask(webView, this.url, 28), 700L);
            }
        }
    }
}
