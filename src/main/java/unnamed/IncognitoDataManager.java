/*
 * Runs WebViews under a separate profile named "incognito" and wipes that profile's data, with
 * each step gated on a cached support flag. useIncognitoProfile attaches a view to the profile by
 * name. clearIncognito looks the profile up in the profile store, clears the view's cache and the
 * profile's cookies and web storage, then deletes the profile. Any exception during clearing is
 * caught and reported as false.
 */
package unnamed;

import android.webkit.WebView;

import java.lang.reflect.InvocationHandler;
import java.util.WeakHashMap;

import org.chromium.support_lib_boundary.ProfileBoundaryInterface;
import org.chromium.support_lib_boundary.ProfileStoreBoundaryInterface;

public final class IncognitoDataManager {
    public static final SynchronizedLazy incognitoSupported = new SynchronizedLazy(new FeatureFlagSupplier(3));

    public static boolean clearIncognito(WebView webView) {
        boolean supported = isSupported();
        Object outcome;
        try {
            // With profiles unsupported there is nothing to clear, so this counts as success.
            if (!supported) {
                outcome = Boolean.TRUE;
            } else {
                DigestHolder instance = DigestHolder.getInstance();
                PlayerUtils.requireNotNullExpressionValue(instance, "getInstance(...)");
                ProfileStoreBoundaryInterface profileStore = (ProfileStoreBoundaryInterface) instance.value;

                WebViewFeatures profileFeature = WebViewFeatures.MULTI_PROFILE;
                if (!profileFeature.isSupported()) {
                    // This is thrown here and at the two later checks, is caught below and turns
                    // into false.
                    throw WebViewFeatures.unsupported();
                }
                InvocationHandler incognitoProfileInvoker = profileStore.getProfile("incognito");
                DigestHolder incognitoProfile = null;
                if (incognitoProfileInvoker != null) {
                    incognitoProfile = new DigestHolder((ProfileBoundaryInterface) Mp4Utils.createProxy(ProfileBoundaryInterface.class, incognitoProfileInvoker));
                }

                // No profile by that name exists yet, which is also treated as success.
                if (incognitoProfile == null) {
                    outcome = Boolean.TRUE;
                } else {
                    if (webView != null) {
                        // Passing true also removes cached files on disk, not only in-memory
                        // resources.
                        webView.clearCache(true);
                    }
                    incognitoProfile.cookieManager().removeAllCookies(null);
                    // The flush follows the removal so the cleared cookie state is written out
                    // before the profile is deleted.
                    incognitoProfile.cookieManager().flush();

                    if (!profileFeature.isSupported()) {
                        throw WebViewFeatures.unsupported();
                    }
                    ((ProfileBoundaryInterface) incognitoProfile.value).getWebStorage().deleteAllData();

                    if (!profileFeature.isSupported()) {
                        throw WebViewFeatures.unsupported();
                    }
                    // The outcome is whatever deleteProfile returns, so a refused deletion yields
                    // false even after the data was cleared.
                    outcome = Boolean.valueOf(profileStore.deleteProfile("incognito"));
                }
            }
        } catch (Throwable t) {
            outcome = ResultUtils.createFailure(t);
        }

        return (Boolean) (outcome instanceof Failure2 ? Boolean.FALSE : outcome);
    }

    public static boolean isSupported() {
        return ((Boolean) incognitoSupported.getValue()).booleanValue();
    }

    public static void useIncognitoProfile(WebView webView) {
        PlayerUtils.requireNotNullParameter(webView, "view");
        if (!isSupported()) {
            return;
        }

        WeakHashMap weakHashMap = WebViewScripts.WEAK_WRAPPERS;
        WebViewFeatures profileFeature = WebViewFeatures.MULTI_PROFILE;
        if (!profileFeature.isSupported()) {
            // Unlike in clearIncognito, this exception is not caught and reaches the caller.
            throw WebViewFeatures.unsupported();
        }
        ProviderWrapper authWebViewWrapper = WebViewScripts.wrapWebView(webView);
        authWebViewWrapper.boundary.setProfile("incognito");
    }
}
