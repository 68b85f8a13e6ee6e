package unnamed;

/**
 * A feature of the WebView support library. It is supported when the WebView's provider factory
 * lists its name; the provider must not be called for a feature it does not list.
 */
public final class WebViewFeatures {
    public static final WebViewFeatures WEB_MESSAGE_LISTENER = new WebViewFeatures("WEB_MESSAGE_LISTENER");
    public static final WebViewFeatures WEB_MESSAGE_ARRAY_BUFFER = new WebViewFeatures("WEB_MESSAGE_ARRAY_BUFFER");
    public static final WebViewFeatures DOCUMENT_START_SCRIPT = new WebViewFeatures("DOCUMENT_START_SCRIPT");
    public static final WebViewFeatures WEB_VIEW_WRAPPING = new WebViewFeatures("WEB_VIEW_WRAPPING");
    public static final WebViewFeatures MULTI_PROFILE = new WebViewFeatures("MULTI_PROFILE");

    public final String name;

    public WebViewFeatures(String name) {
        this.name = name;
    }

    public final boolean isSupported() {
        return isFeatureSupported(name);
    }

    public static boolean isFeatureSupported(String name) {
        for (String feature : ProviderHolder.provider.getSupportedFeatures2()) {
            if (feature.equals(name)) {
                return true;
            }
        }
        return false;
    }

    /** What a call of a feature the WebView lacks throws. */
    public static UnsupportedOperationException unsupported() {
        return new UnsupportedOperationException("This method is not supported by the current WebView");
    }
}
