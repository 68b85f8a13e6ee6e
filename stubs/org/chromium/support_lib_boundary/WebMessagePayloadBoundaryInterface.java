// Stand-in for the WebView support library's message payload boundary interface; the Chromium
// side that implements it is not present here.
package org.chromium.support_lib_boundary;

public interface WebMessagePayloadBoundaryInterface {
    int getType();

    String getAsString();

    byte[] getAsArrayBuffer();
}
