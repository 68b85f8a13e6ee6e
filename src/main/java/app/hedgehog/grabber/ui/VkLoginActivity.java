/*
 * Runs VK sign-in on the mobile site inside BaseWebLoginActivity, supplying the start page and
 * text resources and handing QR links to the app. It treats sign-in as done once a page has left
 * the id. and login. hosts and the /login path while a session exists. It fetches the user name
 * for the completion message.
 */
package app.hedgehog.grabber.ui;

import android.net.Uri;

import app.hedgehog.grabber.R;

import java.util.Locale;

import unnamed.BaseWebLoginActivity;
import unnamed.CommonUtils;
import unnamed.Failure2;
import unnamed.ResultUtils;
import unnamed.PlayerUtils;
import unnamed.ResolverHelpers;
import unnamed.StringUtils2;
import unnamed.VkApiClient;

/**
 * Вход во ВКонтакте через мобильный сайт в WebView.
 */
public final class VkLoginActivity extends BaseWebLoginActivity {

    /**
     * Fixed in the constructor and returned by the three getters below.
     */
    public final int titleRes;
    public final int hintRes;
    public final String startUrl;

    public VkLoginActivity() {
        titleRes = R.string.vk_login_title;
        hintRes = R.string.vk_login_hint;
        startUrl = "https://m.vk.ru/login";
    }

    @Override public final String getStartUrl() { return startUrl; }
    @Override public final int getBannerTextRes() { return titleRes; }
    @Override public final int getDescriptionRes() { return hintRes; }

    @Override public final boolean shouldOverrideUri(Uri uri) {
        // False unless the link is a QR link and the app opener reports success.
        return ResolverHelpers.isVkQrUrl(uri) && ResolverHelpers.openInVkApp(this, uri);
    }

    @Override
    public final String getPageTitle() {
        return VkApiClient.INSTANCE.fetchUserName(
                getApplicationContext());
    }
    @Override public final String rewriteUrl(String title) {
        // Builds the completion message rather than a URL, naming the user when fetchUserName
        // returned a name.
        String message = title != null
                ? getString(R.string.vk_login_done_named, title)
                : getString(R.string.vk_login_done);
        PlayerUtils.require(message, "getString(...)");
        return message;
    }
    @Override public final boolean isLoginUrl(String url) {
        // Вход завершён вне доменов id./login. и пути /login, если есть сессия.
        Object host;
        try {
            String h = Uri.parse(url).getHost();
            if (h != null) {
                String normalized = h.toLowerCase(Locale.ROOT);
                PlayerUtils.require(normalized,
                        "toLowerCase(...)");
                host = normalized;
            } else {
                host = null;
            }
        } catch (Throwable failure) {
            host = ResultUtils.createFailure(failure);
        }
        // A parse error becomes a failure value, read here as no host, so the method returns
        // false.
        String current = (String) (host instanceof Failure2
                ? null : host);
        // Example: a host starting with id. or login., or a path starting with /login, returns
        // false; any other host and path returns the result of hasSession().
        if (current != null
                && !StringUtils2.startsWith(current, "id.", false)
                && !StringUtils2.startsWith(current, "login.", false)) {
            String pathText = Uri.parse(url).getPath();
            String path = pathText != null ? pathText : "";
            if (!StringUtils2.startsWith(path, "/login", false)) {
                return VkApiClient.hasSession();
            }
        }
        return false;
    }
}
