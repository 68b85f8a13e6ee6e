package unnamed;

import android.webkit.WebView;

/**
 * Navigation callback for the web login screen; {@link #mode} selects the action:
 * 0 clears the notice flag and flushes cookies when the current page is a login URL,
 * 2 retries the failed URL or reloads the page, 3 goes back in the WebView history
 * or closes the screen, any other value closes the screen.
 */
public final class NavigationAction implements ValueProvider {
    public final int mode;
    public final BaseWebLoginActivity host;

    public NavigationAction(BaseWebLoginActivity host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final Object getValue2() {
        switch (mode) {
            case 0:
                {
                    BaseWebLoginActivity host = this.host;
                    host.noticeShown = false;
                    String currentUrl = host.getWebView().getUrl();
                    // Cookies are flushed only when there is a current URL and it is a login URL;
                    // the notice flag is cleared either way.
                    if (currentUrl != null && host.isLoginUrl(currentUrl)) {
                        host.flushCookiesAsync();
                    }
                    return Unit2.INSTANCE;
                }
            // Mode 1 closes the screen, the same as the default branch.
            case 1:
                this.host.finish();
                break;
            case 2:
                {
                    // Retry the failed URL unless it is already the current page
                    BaseWebLoginActivity host = this.host;
                    // Read before resetErrorPage runs; the retry target comes from this value.
                    String failedUrl = host.errorUrl;
                    host.resetErrorPage();
                    // A failed URL that is already the current page is reloaded rather than loaded
                    // again.
                    if (failedUrl == null || failedUrl.equals(host.getWebView().getUrl())) {
                        failedUrl = null;
                    }
                    String targetUrl;
                    if (failedUrl == null) {
                        targetUrl = host.getWebView().getUrl();
                        if (targetUrl == null) {
                            targetUrl = host.getStartUrl();
                        }
                    } else {
                        targetUrl = failedUrl;
                    }
                    // startLoading gets the same URL the view is about to load or reload, before
                    // the request starts.
                    host.startLoading(targetUrl);
                    WebView view = host.getWebView();
                    if (failedUrl != null) {
                        view.loadUrl(failedUrl);
                    } else {
                        view.reload();
                    }
                    return Unit2.INSTANCE;
                }
            case 3:
                {
                    // Navigate back or close the activity
                    BaseWebLoginActivity host = this.host;
                    host.resetErrorPage();
                    if (host.getWebView().canGoBack()) {
                        String currentUrl = host.getWebView().getUrl();
                        // startLoading receives the page being left, or the start URL when the
                        // view has none, before goBack runs.
                        host.startLoading(currentUrl == null ? host.getStartUrl() : currentUrl);
                        host.getWebView().goBack();
                    } else {
                        host.finish();
                    }
                    return Unit2.INSTANCE;
                }
            default:
                this.host.finish();
                break;
        }
        return Unit2.INSTANCE;
    }
}
