/*
 * Configures a web login screen for Instagram on top of a shared base activity: it supplies the
 * start page, banner and hint texts, decides when the current page counts as a finished login, and
 * routes links that would leave the web view. isLoginUrl treats a URL as done only when its host
 * passes the Instagram host check, its path is outside the listed login-flow prefixes, and
 * InstagramAccount reports a logged-in state. openExternalIntent hands ordinary links to the base
 * class but keeps links aimed at the listed packages or schemes inside the web view, loading only
 * their https fallback.
 */
package app.hedgehog.grabber.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.hedgehog.grabber.R;

import java.util.List;
import java.util.Locale;
import java.util.Set;

import unnamed.BaseWebLoginActivity;
import unnamed.CollectionUtils;
import unnamed.CollectionUtils2;
import unnamed.CommonUtils;
import unnamed.Failure2;
import unnamed.ResultUtils;
import unnamed.InstagramAccount;
import unnamed.StringUtils2;

public final class InstagramLoginActivity extends BaseWebLoginActivity {
    public final int titleRes = R.string.instagram_login_title;
    public final int hintRes = R.string.instagram_login_hint;

    public final String loginUrl = "https://www.instagram.com/accounts/login/";

    @Override
    public final String getStartUrl() {
        return loginUrl;
    }

    @Override
    public final int getBannerTextRes() {
        return titleRes;
    }

    @Override
    public final int getDescriptionRes() {
        return hintRes;
    }

    @Override
    public final String rewriteUrl(final String url) {
        // A non-null argument is formatted into the named done message and null gives the plain
        // one, so the result is display text built from the argument rather than a changed URL.
        final String template = url != null ? getString(R.string.instagram_login_done_named, url) : getString(R.string.instagram_login_done);
        return template;
    }

    @Override
    public final boolean isLoginUrl(final String rawUrl) {
        // A parse failure is caught and wrapped as a failure value, which then maps to null, so
        // the method returns false instead of throwing.
        Object parsed;
        try {
            parsed = Uri.parse(rawUrl);
        } catch (Throwable e) {
            parsed = ResultUtils.createFailure(e);
        }
        final Uri uri = parsed instanceof Failure2 ? null : (Uri) parsed;
        if (uri == null || !InstagramAccount.isInstagramHost(uri.getHost())) {
            return false;
        }
        final String path = uri.getPath() != null ? uri.getPath() : "";
        // Pages that are still part of the login flow.
        final List blockedPrefixes = CollectionUtils2.listOf(new String[]{"/accounts/login", "/challenge", "/two_factor", "/accounts/suspended"});
        for (Object prefix : blockedPrefixes) {
            // Matching is by prefix, so a path such as /challenge/123 still counts as part of the
            // login flow.
            if (StringUtils2.startsWith(path, (String) prefix, false)) {
                return false;
            }
        }
        return InstagramAccount.isLoggedIn();
    }

    @Override
    public final void openExternalIntent(final String uri) {
        Object parsed;
        try {
            if (StringUtils2.startsWith(uri, "intent:", false)) {
                // An intent: URI is decoded into a full Intent that may name a target package and
                // carry extras; any other string becomes a VIEW intent on the parsed URI, and a
                // parse failure leads to nothing being opened.
                parsed = Intent.parseUri(uri, Intent.URI_INTENT_SCHEME);
            } else {
                parsed = new Intent("android.intent.action.VIEW", Uri.parse(uri));
            }
        } catch (Throwable e) {
            parsed = ResultUtils.createFailure(e);
        }
        final Intent intent = parsed instanceof Failure2 ? null : (Intent) parsed;
        if (intent != null) {
            final String packageName = intent.getPackage();
            final Uri data = intent.getData();
            final String scheme = data != null ? data.getScheme() : null;
            String url = null;
            // The scheme is lowercased with Locale.ROOT, so FB and fb match the same entry; a link
            // is only handed to the base class when neither its package nor its scheme is listed.
            if (!CollectionUtils.contains(instagramPackages, packageName) && !CollectionUtils.contains(deepLinkSchemes, scheme != null ? scheme.toLowerCase(Locale.ROOT) : null)) {
                super.openExternalIntent(uri);
            } else {
                // Listed app links are not launched; only an https browser_fallback_url extra is
                // loaded in the web view, and a missing or non-https fallback leaves the page
                // unchanged.
                url = intent.getStringExtra("browser_fallback_url");
                if (url != null) {
                    final String resolvedUrl = StringUtils2.startsWith(url, "https://", false) ? url : null;
                    if (resolvedUrl != null) {
                        getWebView().loadUrl(resolvedUrl);
                    }
                }
            }
        }
    }

    @Override
    public final String getPageTitle() {
        final InstagramAccount instance = InstagramAccount.INSTANCE;
        final Context context = getApplicationContext();
        // The title is the account name resolved through the shared InstagramAccount instance,
        // given the application context rather than the activity.
        final String resolvedTitle = instance.fetchAndStoreAccountName(context);
        return resolvedTitle;
    }

    /**
     * Target packages whose intents are kept in the web view instead of being passed to the base
     * class.
     */
    public static final Set instagramPackages = CollectionUtils2.setOf(new String[]{"com.instagram.android", "com.instagram.lite", "com.facebook.katana", "com.facebook.lite", "com.facebook.orca"});

    /**
     * Lowercase URI schemes handled the same way as the packages above.
     */
    public static final Set deepLinkSchemes = CollectionUtils2.setOf(new String[]{"instagram", "fb", "fbconnect", "fbauth2", "fb-messenger"});
}
