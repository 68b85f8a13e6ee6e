/*
 * Interface for obtaining WebView support-library boundary objects: a provider wrapping a given
 * WebView, the profile store, static entry points and the supported-feature names.
 */
package unnamed;

import android.webkit.WebView;

import org.chromium.support_lib_boundary.ProfileStoreBoundaryInterface;
import org.chromium.support_lib_boundary.StaticsBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;

public interface WebViewFeatureProvider {
    WebViewProviderBoundaryInterface createWebView(WebView webView);

    ProfileStoreBoundaryInterface getProfileStore();

    String[] getSupportedFeatures2();

    StaticsBoundaryInterface getStatics();
}
