/*
 * Sets up a hidden WebView in the holder's activity that loads an HTML wrapper around an iframe of
 * the player URL. It injects a document-start script that relays response bodies back to the
 * wrapper. If the activity is finishing or destroyed, the latch is counted down at once and
 * nothing is created. Otherwise the WebView is stored in webViewHolder and timeoutRunnable is
 * posted on the handler 1000 ms later.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Collections;
import java.util.concurrent.CountDownLatch;

public final class WebPlayerLoader implements Runnable {

    public final CountDownLatch latch;
    public final String iframeUrl;

    public final MediaLibrary holder;
    public final ConnectionHolder webViewHolder;
    public final Handler handler;
    public final String baseUrl;
    public final PendingWork timeoutRunnable;
    public final String payload;

    public WebPlayerLoader(MediaLibrary holder, CountDownLatch latch, ConnectionHolder webViewHolder, Handler handler, PendingWork timeoutRunnable, String payload, String baseUrl, String iframeUrl) {
        this.holder = holder;
        this.latch = latch;
        this.webViewHolder = webViewHolder;
        this.handler = handler;
        this.timeoutRunnable = timeoutRunnable;
        this.payload = payload;
        this.baseUrl = baseUrl;
        this.iframeUrl = iframeUrl;
    }

    // Loads a wrapper page that embeds the player URL in an iframe and collects
    // the /bnsi/ response forwarded by the injected script.
    @Override
    public final void run() {
        Activity activity = (Activity) holder.delegate;
        // Counting down here releases anything waiting on the latch, since no page will load to do
        // so.
        if (activity.isFinishing() || activity.isDestroyed()) {
            latch.countDown();
            return;
        }

        WebView wv = new WebView(activity);
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setDomStorageEnabled(true);
        // JavaScript and DOM storage are on so the player page can run, while file and content URL
        // access are off.
        wv.getSettings().setAllowFileAccess(false);
        wv.getSettings().setAllowContentAccess(false);
        wv.getSettings().setMediaPlaybackRequiresUserGesture(true);
        wv.setWebViewClient(new WebViewClient());

        // Injected at document start: hooks XMLHttpRequest and posts the body of
        // successful responses from /bnsi/ paths to the parent frame.
        String scriptSrc =
            "(function(){" +
            "var X=XMLHttpRequest.prototype,o=X.open,s=X.send;" +
            "X.open=function(m,u){this.__hhu=String(u);return o.apply(this,arguments)};" +
            "X.send=function(){var x=this;x.addEventListener('load',function(){" +
            "if(/\\/bnsi\\//.test(x.__hhu)&&x.status==200)parent.postMessage({hhBnsi:x.responseText},'*')" +
            "});return s.apply(this,arguments)}" +
            "})();";
        // payload is passed as the only entry of the set that goes with the script to
        // WebViewScripts.
        WebViewScripts.addDocumentStartScript(wv, scriptSrc, Collections.singleton(payload));

        // The URL is escaped for the double-quoted src attribute. & is replaced before " so the &
        // in the new &quot; is not escaped again: a"b&c becomes a&quot;b&amp;c, not
        // a&amp;quot;b&amp;c.
        String wrapper = Strings.concat(
            "<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width\"></head>" +
            "<body style=\"margin:0\">" +
            "<iframe src=\"",
            StringUtils2.replaceAll(StringUtils2.replaceAll(iframeUrl, "&", "&amp;"), "\"", "&quot;"),
            "\" allow=\"autoplay; fullscreen\" style=\"border:0;width:100vw;height:100vh\"></iframe>" +
            "<script>addEventListener('message',function(e){if(e.data&&e.data.hhBnsi)window.__hhBnsi=e.data.hhBnsi})</script></body></html>"
        );
        // baseUrl sets the wrapper page's origin. The wrapper's message listener copies any hhBnsi
        // payload into window.__hhBnsi.
        wv.loadDataWithBaseURL(baseUrl, wrapper, "text/html", "UTF-8", null);
        // Publishing the view lets other code reach it after this task returns.
        webViewHolder.value = wv;
        // The timeout is counted from when loading starts.
        handler.postDelayed(timeoutRunnable, 1000L);
    }
}
