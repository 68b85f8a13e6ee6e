// Stand-in for the WebView support library's profile store boundary interface; the Chromium side
// that implements it is not present here.
package org.chromium.support_lib_boundary;

import java.lang.reflect.InvocationHandler;

public interface ProfileStoreBoundaryInterface {
    InvocationHandler getOrCreateProfile(String name);

    InvocationHandler getProfile(String name);

    boolean deleteProfile(String name);
}
