/*
 * Supplies GetCourse-specific rules to BaseWebLoginActivity. The school origin comes from a
 * SynchronizedLazy over a TaskRunner2 and is read through getOrigin. An empty origin finishes the
 * activity and gives about:blank as the start URL. isCookieSyncEnabled fetches the origin's login
 * page, parses account info and keeps an enabled account in session. getPageTitle then saves that
 * account with updateSchool and returns its name.
 */
package app.hedgehog.grabber.ui;

import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.hedgehog.grabber.R;

import java.net.URI;
import java.util.Locale;

import unnamed.BaseWebLoginActivity;
import unnamed.CommonUtils;
import unnamed.ResolverHelpers;
import unnamed.HedgehogGrabberHelper;
import unnamed.NamedFlag;
import unnamed.SchoolStore;
import unnamed.StringUtils2;
import unnamed.SynchronizedLazy;
import unnamed.TaskRunner2;
import unnamed.WorkerAction;

/**
 * Окно входа в кабинет GETCOURSE. Общая логика входа находится в {@link BaseWebLoginActivity},
 * а здесь остаются только правила конкретной площадки: адрес кабинета, признак успешной
 * авторизации и сохранение аккаунта.
 */
public final class GetCourseLoginActivity extends BaseWebLoginActivity {

    public static final int DEFAULT_INT = 0;

    /**
     * This field is volatile so that a value written by isCookieSyncEnabled is visible when
     * getPageTitle reads it on another thread.
     */
    public volatile NamedFlag session;

    public final int titleRes;

    public final int hintRes;

    private final SynchronizedLazy origin;

    public GetCourseLoginActivity() {
        titleRes = R.string.getcourse_login_title;
        hintRes = R.string.getcourse_login_hint;
        origin = new SynchronizedLazy(new TaskRunner2(this, 5));
    }

    public final String getOrigin() {
        return (String) origin.getValue();

    }

        @Override
    public final boolean isLoginUrl(@NonNull String url) {
        // A URL counts as logged in only under all of these: it parses, uses https, has the same
        // host as the origin, has a path not under /cms/system/login, and hasSession is true. An
        // http URL on the right host therefore returns false.
        String startOrigin = getOrigin();
        URI parsed;
        try {
            parsed = new java.net.URI(url);
        } catch (Throwable error) {
            parsed = null;
        }
        if (parsed != null && "https".equals(parsed.getScheme())) {
            String name = SchoolStore.hostOf(startOrigin);
            // An empty host from hostOf means no URL can match, so the method returns false.
            if (name.length() > 0 && StringUtils2.isSameHost(parsed.getHost(), name)) {
                String path = parsed.getPath();
                return !StringUtils2.startsWith(path == null ? "" : path, "/cms/system/login",
                        false) &&
                        SchoolStore.hasSession(getOrigin());
            }
        }
        return false;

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
    public final String rewriteUrl(@Nullable String userName) {
        String host = userName;
        // Without a user name, the message shows the school host taken from the origin.
        if (host == null) {
            host = SchoolStore.hostOf(getOrigin());
        }
        return getString(R.string.getcourse_login_done, host);
    }

    @Override
    public final boolean shouldOverrideUri(@NonNull Uri uri) {
        String host = uri.getHost();
        // Both blocked hosts are matched exactly or as subdomains, case-insensitively; a host that
        // only ends with the text, without the dot, does not match.
        String[] googleHosts = {"accounts.google.com", "accounts.youtube.com"};
        if (host != null) {
            String lowerHost = host.toLowerCase(Locale.ROOT);
            for (String googleHost : googleHosts) {
                if (lowerHost.equals(googleHost) || StringUtils2.endsWith(lowerHost, "." + googleHost, false)) {
                    // Вход через Google здесь недоступен — показываем подсказку.
                    HedgehogGrabberHelper.showMessage(this, getString(R.string.getcourse_google_unavailable));
                    return true;
                }
            }
        }
        // For a VK QR link, the result of openInVkApp is returned as the override decision.
        if (ResolverHelpers.isVkQrUrl(uri)) {
            return ResolverHelpers.openInVkApp(this, uri);
        }
        return false;
    }

        @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish() does not stop the rest of onCreate. getStartUrl then returns about:blank, so
        // the empty origin is never used to build a URL.
        if (getOrigin().length() == 0) {
            finish();
        }
    }

        @Override
    public final boolean isCookieSyncEnabled() {
        String startOrigin = getOrigin();
        NamedFlag account;
        try {
            // The page fetch is capped at 4 × 1024 × 1024 = 4,194,304 bytes. Any failure while
            // fetching or parsing becomes null and returns false.
            account = SchoolStore.parseAccountInfo(CommonUtils
                    .fetchPage(startOrigin.concat("/cms/system/login?required=true"), new WorkerAction(startOrigin),
                            4 * 1024 * 1024, SchoolStore.defaultHeaders())
                    .body);
        } catch (Throwable error) {
            account = null;
        }
        // An account that parses but is not enabled also returns false and leaves session
        // unchanged.
        if (account != null && account.enabled) {
            session = account;
            return true;
        }
        return false;
    }

        @Override
    public final String getPageTitle() {
        NamedFlag result = session;
        if (result == null) {
            return null;
        }
        // Each call with a stored session saves the school again before returning the name.
        SchoolStore.updateSchool(getOrigin(), result);
        return result.name;
    }

    @Override
    public final String getStartUrl() {
        if (getOrigin().length() == 0) {
            return "about:blank";
        }
        // The start URL adds /cms/system/login?required=true to the origin, the same URL
        // isCookieSyncEnabled fetches.
        return getOrigin().concat("/cms/system/login?required=true");
    }

}
