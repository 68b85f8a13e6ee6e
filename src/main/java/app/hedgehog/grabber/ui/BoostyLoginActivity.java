/*
 * Supplies Boosty-specific settings to BaseWebLoginActivity: the start URL, text resources, a
 * polling flag and a stored-session check. It also decides which URLs to intercept, which URL
 * marks a finished login, and the completion message. Google account hosts are blocked with a hint
 * and VK QR links go to openInVkApp. The first mail OAuth redirect is loaded directly into the
 * WebView.
 */
package app.hedgehog.grabber.ui;

import android.net.Uri;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.hedgehog.grabber.R;

import java.io.IOException;
import java.util.Locale;
import java.util.Objects;

import unnamed.BaseWebLoginActivity;
import unnamed.BoostySession;
import unnamed.CommonUtils;
import unnamed.ResolverHelpers;
import unnamed.HedgehogGrabberHelper;
import unnamed.MultiTypeHolder;
import unnamed.SessionExpiredException;
import unnamed.StringUtils2;

/**
 * Окно входа в Boosty через WebView.
 */
public final class BoostyLoginActivity extends BaseWebLoginActivity {

    /**
     * This makes the mail OAuth redirect happen at most once per activity instance.
     */
    public boolean urlLoaded;
    public final int titleRes;
    public final int hintRes;
    public final String startUrl;
    public final boolean sessionShared;

    public BoostyLoginActivity() {
        titleRes = R.string.boosty_login_title;
        hintRes = R.string.boosty_login_hint;
        startUrl = "https://boosty.to/app/ref";
        // shouldPoll returns this value, which is always true for this activity.
        sessionShared = true;
    }

        @Override
    public final boolean isCookieSyncEnabled() {
        MultiTypeHolder prefetched = BoostySession.getStoredSession();
        // No stored session means nothing to sync, so the method returns false without a network
        // call.
        if (prefetched == null) {
            return false;
        }
        boolean result = false;
        try {
            // A network IOException still counts as a valid session, so being offline does not
            // discard it. Only SessionExpiredException yields false, and any other exception
            // propagates.
            BoostySession.refreshSession("https://api.boosty.to/v1/user/current", prefetched);
            result = true;
        } catch (IOException networkError) {
            result = true;
        } catch (Exception error) {
            // Отказ в авторизации означает, что сохранённая сессия недействительна.
            if (!(error instanceof SessionExpiredException)) {
                throw error;
            }
        }
        return result;
    }

    @Override
    public final int getDescriptionRes() {
        return hintRes;
    }

    @Override
    public final String getStartUrl() {
        return startUrl;
    }

    @Override
    public final int getBannerTextRes() {
        return titleRes;
    }

    @Override
    public final boolean shouldPoll() {
        return sessionShared;
    }

        @Override
    public final boolean shouldOverrideUri(@NonNull Uri uri) {
        String host = uri.getHost();
        // Matching is case-insensitive on the exact host or any subdomain. For example,
        // m.accounts.google.com matches, but xaccounts.google.com does not, because the suffix
        // check includes the leading dot.
        String[] googleHosts = {"accounts.google.com", "accounts.youtube.com"};
        if (host != null) {
            String lowerHost = host.toLowerCase(Locale.ROOT);
            for (String googleHost : googleHosts) {
                if (lowerHost.equals(googleHost) || StringUtils2.endsWith(lowerHost, "." + googleHost, false)) {
                    // Вход через Google здесь недоступен — показываем подсказку.
                    HedgehogGrabberHelper.showMessage(this, getString(R.string.boosty_google_unavailable));
                    return true;
                }
            }
        }
        // For a VK QR link, the result of openInVkApp becomes the override decision directly.
        if (ResolverHelpers.isVkQrUrl(uri)) {
            return ResolverHelpers.openInVkApp(this, uri);
        }
        // The first URL with a mail OAuth redirect loads that redirect and returns true. Once
        // urlLoaded is set, later matches return false and the WebView loads them normally.
        if (!urlLoaded &&
                (CommonUtils.getMailOAuthRedirect(uri.toString()) != null)) {
            urlLoaded = true;
            WebView webView = getWebView();
            String redirect =
                    CommonUtils.getMailOAuthRedirect(uri.toString());
            Objects.requireNonNull(redirect);
            webView.loadUrl(redirect);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final String getPageTitle() {
        // fetchUserName supplies the page title here; the same name may be passed to rewriteUrl as
        // userName.
        return BoostySession.fetchUserName(getApplicationContext());
    }


    @Override
    public final boolean isLoginUrl(@NonNull String url) {
        Uri uri;
        try {
            // An unparseable URL counts as not logged in.
            uri = Uri.parse(url);
        } catch (Throwable error) {
            uri = null;
        }
        if (uri == null) {
            return false;
        }
        String host = uri.getHost();
        String path = uri.getPath();
        // Login counts as complete only on a Boosty host that does not start with "api." and whose
        // path is not under /app/oauth_redirect, and only while isLoggedIn is true. So an API host
        // or the OAuth redirect page never ends the flow.
        return BoostySession.isBoostyHost(host) &&
                !StringUtils2.startsWith((host == null ? "" : host).toLowerCase(Locale.ROOT), "api.",
                        false) &&
                !StringUtils2.startsWith(path == null ? "" : path, "/app/oauth_redirect",
                        false) &&
                BoostySession.isLoggedIn();
    }


    @Override
    public final String rewriteUrl(@Nullable String userName) {
        // A null name falls back to the generic completion string.
        return userName != null ?
                getString(R.string.boosty_login_done_named, userName) :
                getString(R.string.boosty_login_done);
    }
}
