// Stand-in for the WebView support library's document-start script handle; nothing here calls it.
package org.chromium.support_lib_boundary;

public interface ScriptHandlerBoundaryInterface {
}
