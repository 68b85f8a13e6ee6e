/*
 * Adapts one delegate object to provider interfaces. Most methods cast the delegate to
 * WebViewProviderFactoryBoundaryInterface and pass its results through
 * BoundaryReflection.castToSuppLibClass to get typed boundary interfaces. createDataSource instead
 * casts the same delegate to ConnectionFactory and wraps its result in FactoryAdapter. A given
 * instance can therefore only serve the methods matching its delegate's type; the others throw
 * ClassCastException.
 */
package unnamed;

import android.webkit.WebView;

import org.chromium.support_lib_boundary.ProfileStoreBoundaryInterface;
import org.chromium.support_lib_boundary.StaticsBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;

public final class WebViewFactoryAdapter implements WebViewFeatureProvider, Adapter {
    public final Object delegate;

    public WebViewFactoryAdapter(Object delegate) {
        this.delegate = delegate;
    }

    @Override
    public String[] getSupportedFeatures2() {
        return ((WebViewProviderFactoryBoundaryInterface) this.delegate).getSupportedFeatures();
    }

    @Override
    public WebViewProviderBoundaryInterface createWebView(WebView webView) {
        // The factory returns a plain object, so it is converted to the typed boundary interface
        // before being handed back.
        return (WebViewProviderBoundaryInterface) BoundaryReflection.castToSuppLibClass(WebViewProviderBoundaryInterface.class,
                ((WebViewProviderFactoryBoundaryInterface) this.delegate).createWebView(webView));
    }

    @Override
    public DataSource createDataSource() {
        return new FactoryAdapter(((ConnectionFactory) this.delegate).createDataSource());
    }

    @Override
    public ProfileStoreBoundaryInterface getProfileStore() {
        return (ProfileStoreBoundaryInterface) BoundaryReflection.castToSuppLibClass(ProfileStoreBoundaryInterface.class,
                ((WebViewProviderFactoryBoundaryInterface) this.delegate).getProfileStore());
    }

    @Override
    public StaticsBoundaryInterface getStatics() {
        return (StaticsBoundaryInterface) BoundaryReflection.castToSuppLibClass(StaticsBoundaryInterface.class,
                ((WebViewProviderFactoryBoundaryInterface) this.delegate).getStatics());
    }
}
