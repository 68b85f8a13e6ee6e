package unnamed;

import android.net.Uri;
import android.webkit.WebView;

import java.util.Set;
import java.util.WeakHashMap;

import org.chromium.support_lib_boundary.ScriptHandlerBoundaryInterface;

/** Utility functions to aid in using the WebViewCompat library. */
public abstract class WebViewScripts {
    /**
     * Keyed weakly by view, so an entry does not by itself keep a WebView reachable.
     */
    public static final WeakHashMap<WebView, ProviderWrapper> WEAK_WRAPPERS;

    static {
        Uri.parse("*");
        Uri.parse("");
        WEAK_WRAPPERS = new WeakHashMap<>();
    }

    /**
     * Injects JavaScript that runs before any page scripts are loaded, only when rendering
     * one of the allowed origins.
     */
    public static void addDocumentStartScript(WebView webView, String scriptString, Set allowedOrigins) {
        // Throws before touching the view when the provider lacks the feature.
        if (!WebViewFeatures.DOCUMENT_START_SCRIPT.isSupported()) {
            throw WebViewFeatures.unsupported();
        }
        // The origin rules are passed in the set's iteration order.
        String[] allowedOriginRules = (String[]) allowedOrigins.toArray(new String[0]);
        Mp4Utils.createProxy(ScriptHandlerBoundaryInterface.class, wrapWebView(webView).boundary.addDocumentStartJavaScript(scriptString, allowedOriginRules));
    }

    /**
     * Returns the cached ProviderWrapper for the view when wrapping is supported,
     * creating and caching it if needed; otherwise always returns a new one.
     */
    public static ProviderWrapper wrapWebView(WebView webView) {
        // With wrapping supported, each view gets one cached wrapper. Otherwise every call creates
        // a new provider object for the view.
        if (WebViewFeatures.WEB_VIEW_WRAPPING.isSupported()) {
            WeakHashMap<WebView, ProviderWrapper> weakHashMap = WEAK_WRAPPERS;
            ProviderWrapper providerWrapper = weakHashMap.get(webView);
            if (providerWrapper != null) {
                return providerWrapper;
            }
            ProviderWrapper newProviderWrapper = new ProviderWrapper(ProviderHolder.provider.createWebView(webView));
            weakHashMap.put(webView, newProviderWrapper);
            return newProviderWrapper;
        }
        return new ProviderWrapper(ProviderHolder.provider.createWebView(webView));
    }
}
