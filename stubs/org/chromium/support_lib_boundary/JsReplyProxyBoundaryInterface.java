// Stand-in for the WebView support library's reply proxy boundary interface; the Chromium side
// that implements it is not present here.
package org.chromium.support_lib_boundary;

import java.util.concurrent.Callable;

public interface JsReplyProxyBoundaryInterface {
    Object getOrCreatePeer(Callable<Object> creator);
}
