/*
 * Runs the sponsr web sign-in on top of BaseWebLoginActivity. It supplies the start page and text
 * resources, and stops links to the blocked account hosts with a message. It hands VK QR links to
 * the app, and decides from host, path and session cookie when sign-in is done. It also reads the
 * signed-in name for the completion message.
 */
package app.hedgehog.grabber.ui;

import android.net.Uri;

import app.hedgehog.grabber.R;

import java.util.Locale;

import unnamed.AccountResult;
import unnamed.BaseWebLoginActivity;
import unnamed.CommonUtils;
import unnamed.Failure2;
import unnamed.HedgehogGrabberHelper;
import unnamed.PlayerUtils;
import unnamed.ResolverHelpers;
import unnamed.ResultUtils;
import unnamed.SignedInAccount;
import unnamed.SponsrAuth;
import unnamed.StringUtils2;

/**
 * Вход на sponsr.ru через WebView.
 */
public final class SponsrLoginActivity extends BaseWebLoginActivity {

    /**
     * String resource ids and the start page, fixed in the constructor and returned by the three
     * getters below.
     */
    public final int titleRes;
    public final int hintRes;
    public final String startUrl;

    public SponsrLoginActivity() {
        titleRes = R.string.sponsr_login_title;
        hintRes = R.string.sponsr_login_hint;
        startUrl = "https://sponsr.ru/auth/signin/";
    }

    @Override public final String getStartUrl() { return startUrl; }
    @Override public final int getBannerTextRes() { return titleRes; }
    @Override public final int getDescriptionRes() { return hintRes; }

    @Override public final boolean shouldOverrideUri(Uri uri) {
        // Вход через аккаунт Google/YouTube недоступен: показываем сообщение.
        String host = uri.getHost();
        String[] blocked = new String[]{"accounts.google.com", "accounts.youtube.com"};
        if (host != null) {
            String current = host.toLowerCase(Locale.ROOT);
            // Matches the exact host or any subdomain of it; the leading dot means a host that
            // only ends in the same letters, with no dot before them, is not blocked.
            for (String value : blocked) {
                if (current.equals(value)
                        || StringUtils2.endsWith(current, "." + value, false)) {
                    HedgehogGrabberHelper.showMessage(this,
                            getString(R.string.sponsr_google_unavailable));
                    return true;
                }
            }
        }
        // A VK QR link goes to the app and the opener's result is returned; every other link
        // yields false.
        if (ResolverHelpers.isVkQrUrl(uri)) return ResolverHelpers.openInVkApp(this, uri);
        return false;
    }

    @Override
    public final String getPageTitle() {
        // Queries the account synchronously; the nickname is used when signed in, otherwise the
        // saved name.
        AccountResult state = SponsrAuth.INSTANCE.refreshAccountSync(
                getApplicationContext());
        SignedInAccount account = (state instanceof SignedInAccount)
                ? (SignedInAccount) state : null;
        if (account != null && account.nickname != null) return account.nickname;
        return SponsrAuth.getSavedName(getApplicationContext());
    }
    @Override public final String rewriteUrl(String title) {
        // Builds the completion message rather than a URL, naming the account when a title was
        // found.
        String message = title != null
                ? getString(R.string.sponsr_login_done_named, title)
                : getString(R.string.sponsr_login_done);
        PlayerUtils.require(message, "getString(...)");
        return message;
    }
    @Override public final boolean isCookieSyncEnabled() {
        Object state;
        try {
            // True only when the account state is a signed-in account; an exception becomes a
            // failure value, which the cast below maps to false.
            state = SponsrAuth.INSTANCE.fetchAccountState() instanceof SignedInAccount;
        } catch (Throwable failure) {
            state = ResultUtils.createFailure(failure);
        }
        return (Boolean) (state instanceof Failure2 ? Boolean.FALSE : state);
    }
    @Override public final boolean isLoginUrl(String url) {
        Object parsed;
        try {
            parsed = Uri.parse(url);
        } catch (Throwable failure) {
            parsed = ResultUtils.createFailure(failure);
        }
        Uri uri = (Uri) (parsed instanceof Failure2
                ? null : parsed);
        // A URL that fails to parse never counts as finished sign-in.
        if (uri == null) return false;
        String host = uri.getHost();
        String path = uri.getPath();
        // Вход завершён, когда открыта страница sponsr вне /auth/ и /api/ и есть сессия.
        return SponsrAuth.isSponsrHost(host)
                && !StringUtils2.startsWith(path != null ? path : "", "/auth/", false)
                && !StringUtils2.startsWith(path != null ? path : "", "/api/", false)
                && SponsrAuth.hasSessionCookie();
    }
}
