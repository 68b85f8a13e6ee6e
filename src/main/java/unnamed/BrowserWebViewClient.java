/*
 * Routes WebView navigation and load events to the BaseWebLoginActivity host. Http(s) main-frame
 * navigations start the host's loading, and other schemes go to an external intent. Page start and
 * finish toggle the loading bar, the error page and the WebView's visibility. Main-frame network
 * errors are classified with the device's connectivity taken into account, HTTP 429 becomes a
 * rate-limited error, and both are shown through host.showError. The host's errorUrl is the shared
 * state that decides whether a page start resets the error page and whether a finished page is
 * revealed.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Locale;

public final class BrowserWebViewClient extends WebViewClient {
  public final BaseWebLoginActivity host;

  public BrowserWebViewClient(BaseWebLoginActivity host) {
    this.host = host;
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
    Uri uri = request.getUrl();
    // The host gets the first say; a true answer cancels the navigation before any scheme check.
    if (host.shouldOverrideUri(uri)) {
      return true;
    }

    String urlString = uri.toString();
    String scheme = uri.getScheme();
    // Lowercasing with Locale.ROOT makes "HTTPS" match whatever the device locale is. A URI with
    // no scheme stays null, so it falls through to the external-intent branch.
    String lower = scheme != null ? scheme.toLowerCase(Locale.ROOT) : null;
    boolean httpOrHttps = PlayerUtils.equalsNullable(lower, "http") || PlayerUtils.equalsNullable(lower, "https");

    if (httpOrHttps) {
      // Subframe navigations load without notifying the host; returning false in both cases lets
      // the WebView load the URL itself.
      if (request.isForMainFrame()) {
        host.startLoading(urlString);
      }
      return false;
    }

    // Non-http(s) schemes are handed to the host.
    host.openExternalIntent(urlString);
    return true;
  }

  @Override
  public void onPageStarted(WebView view, String url, Bitmap favicon) {
    PlayerUtils.requireNotNullParameter(view, "view");
    PlayerUtils.requireNotNullParameter(url, "url");
    // A loadingBar that was never set ends in an exception instead of a silent skip.
    View loading = host.loadingBar;
    if (loading == null) {
      PlayerUtils.throwUninitialized("loading");
      throw null;
    }
    loading.setVisibility(android.view.View.VISIBLE);

    // Reloading the failed URL keeps the current error state.
    if (url.equals(host.errorUrl)) return;

    // For any URL other than the failed one, the previous error state is cleared before the host
    // starts tracking the new load.
    host.resetErrorPage();
    host.startLoading(url);
  }

  @Override
  public void onPageFinished(WebView view, String url) {
    PlayerUtils.requireNotNullParameter(view, "view");
    PlayerUtils.requireNotNullParameter(url, "url");
    View loading = host.loadingBar;
    if (loading == null) {
      PlayerUtils.throwUninitialized("loading");
      throw null;
    }
    loading.setVisibility(android.view.View.GONE);
    // Clearing currentUrl and removing the pending loadingTimeout runnable keeps the timeout from
    // firing after the page has already finished.
    host.currentUrl = null;
    host.getWebView().removeCallbacks(host.loadingTimeout);

    // Only reveal the WebView when we're not showing our error page.
    if (host.errorUrl == null) {
      view.setVisibility(android.view.View.VISIBLE);
    }

    // Remembers what the user types into text fields so the values can be restored later.
    view.evaluateJavascript("(function () {\n  if (window.__hedgehogRestoreFields) return;\n  var saved = {};\n  function kept(input) {\n    return input instanceof HTMLInputElement && [\"text\", \"email\", \"tel\", \"search\"].indexOf(input.type) >= 0;\n  }\n  function key(input) { return input.name || input.id || input.getAttribute(\"aria-label\") || \"\"; }\n  document.addEventListener(\"input\", function (event) {\n    var input = event.target, type = event.inputType || \"\";\n    if (!kept(input) || !key(input) || !document.hasFocus()) return;\n    if (input.value || (type.indexOf(\"delete\") === 0 && type !== \"deleteCompositionText\")) saved[key(input)] = input.value;\n  }, true);\n  window.__hedgehogRestoreFields = function () {\n    var setter = Object.getOwnPropertyDescriptor(HTMLInputElement.prototype, \"value\").set;\n    document.querySelectorAll(\"input\").forEach(function (input) {\n      var value = kept(input) ? saved[key(input)] : null;\n      if (!value || input.value) return;\n      setter.call(input, value);\n      input.dispatchEvent(new Event(\"input\", { bubbles: true }));\n    });\n  };\n})();", null);

    // The script injected just before is guarded by a window flag, so repeated page finishes
    // install it only once per document. It saves text, email, tel and search input values keyed
    // by name, id or aria-label. Its restore function fills only empty fields, using the native
    // value setter, and fires an input event for each. Cookies are then flushed only when the host
    // reports the URL as a login URL.
    if (host.isLoginUrl(url)) {
      host.flushCookiesAsync();
    }
  }

  @Override
  public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
    PlayerUtils.requireNotNullParameter(view, "view");
    PlayerUtils.requireNotNullParameter(request, "request");
    PlayerUtils.requireNotNullParameter(error, "error");

    // Failures of subresources and subframes are ignored, so only a failed page replaces the view
    // with the error page.
    if (!request.isForMainFrame()) {
      return;
    }
    CharSequence description = error.getDescription();
    String desc = description != null ? description.toString() : null;
    // A missing description becomes an empty detail string rather than null.
    String detail = desc != null ? desc : "";

    ErrorClassifier companion = ErrorKind.Companion;
    int code = error.getErrorCode();
    BaseWebLoginActivity act = host;
    ConnectivityManager connectivityManager = (ConnectivityManager) act.getSystemService(ConnectivityManager.class);
    boolean online;
    // Without a ConnectivityManager the device is assumed online. No active network, or no
    // capabilities for it, counts as offline; otherwise the INTERNET capability decides.
    if (connectivityManager == null) {
      online = true;
    } else {
      Network activeNetwork = connectivityManager.getActiveNetwork();
      if (activeNetwork == null) {
        online = false;
      } else {
        NetworkCapabilities caps = connectivityManager.getNetworkCapabilities(activeNetwork);
        if (caps == null) {
          online = false;
        } else {
          online = caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        }
      }
    }

    ErrorKind kind = ErrorClassifier.classify(code, detail, online);
    // A null kind from the classifier means no error page is shown.
    if (kind != null) {
      int index = kind.ordinal();
      // Kinds whose table slot is 1 or 2 are folded into UNREACHABLE. Any other kind is shown as
      // classified, with the failing URL and the detail text.
      int i = ResponseSwitchMap.$SwitchMap$unnamed$ErrorKind[index];
      if (i == 1 || i == 2) {
        kind = ErrorKind.UNREACHABLE;
      }
      if (kind != null) {
        String toString = request.getUrl().toString();
        PlayerUtils.requireNotNullNamed(toString, "toString(...)");
        host.showError(new BrowserError(kind, toString, detail));
        return;
      }
    }
  }

  @Override
  public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
    PlayerUtils.requireNotNullParameter(view, "view");
    PlayerUtils.requireNotNullParameter(request, "request");
    PlayerUtils.requireNotNullParameter(response, "response");
    // Subresource HTTP errors are ignored, as in onReceivedError.
    if (!request.isForMainFrame()) return;

    ErrorClassifier companion = ErrorKind.Companion;
    int statusCode = response.getStatusCode();
    companion.getClass();
    ErrorKind kind = null;
    // Only status 429 maps to an error kind; every other HTTP status leaves the page as the server
    // returned it.
    if (statusCode == 429) kind = ErrorKind.RATE_LIMITED;

    if (kind != null) {
      String urlString = request.getUrl().toString();
      PlayerUtils.requireNotNullNamed(urlString, "toString(...)");
      // The detail text is built from the status code together with the "HTTP " prefix.
      String httpErrorMessage = Strings.formatStatus(response.getStatusCode(), "HTTP ");
      BrowserError error = new BrowserError(kind, urlString, httpErrorMessage);
      host.showError(error);
    }
  }
}
