/*
 * Wraps a WebView provider boundary object in one public final field, adding no behavior.
 */
package unnamed;

import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;

public final class ProviderWrapper {
    public final WebViewProviderBoundaryInterface boundary;

    public ProviderWrapper(WebViewProviderBoundaryInterface boundary) {
        this.boundary = boundary;
    }
}
