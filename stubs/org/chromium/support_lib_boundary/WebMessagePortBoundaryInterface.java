// Stand-in for the WebView support library's message port boundary interface; nothing here calls
// it.
package org.chromium.support_lib_boundary;

public interface WebMessagePortBoundaryInterface {
}
