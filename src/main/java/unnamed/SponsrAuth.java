/*
 * Tracks whether the user is signed in to Sponsr, using two things: the site's SESS cookie and
 * flags stored in the private "sponsr_account" preferences. fetchAccountState needs that cookie.
 * It calls the token refresh endpoint and, when an access token comes back, the profile endpoint
 * to find a display name. refreshAccountSync stores the outcome in the preferences. isSignedIn and
 * getSavedName report signed in only when both the cookie and the stored flag are present, and
 * signOut clears the preferences, the cookies and the site's web storage.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.WebStorage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sponsr session detection and probing.
 */
public final class SponsrAuth {

    public static final SponsrAuth INSTANCE = new SponsrAuth();

    /**
     * The hosts whose cookies are removed on sign-out.
     */
    public static final List SPONSR_HOSTS = ArrayUtils.listOf(new String[]{"sponsr.ru", "www.sponsr.ru"});

    private static final int HTTP_UNAUTHORIZED = 401;
    private static final int HTTP_FORBIDDEN = 403;

    /** Picks the first usable display name from the known profile containers. */
    public static String extractNickname(JSONObject root) {
        // The containers are checked in this order: the root, its data object, its user object,
        // then data.user; any that are missing are dropped.
        JSONObject data = root.optJSONObject("data");
        JSONObject user = root.optJSONObject("user");
        JSONObject dataForUser = root.optJSONObject("data");
        for (JSONObject container : (ArrayList<JSONObject>) ArrayUtils.listOfNotNull(new JSONObject[]{root, data, user,
                dataForUser != null ? dataForUser.optJSONObject("user") : null})) {
            Iterable nameKeys = ArrayUtils.asList(new String[]{"first_name", "last_name"});
            ArrayList trimmedParts = new ArrayList<>(ListUtils.sizeOf(nameKeys));
            for (String key : (Iterable<String>) nameKeys) {
                String value = container.optString(key);
                PlayerUtils.checkNotNullValue(value, "optString(...)");
                // Missing keys give an empty string here, so the trimmed parts list always has two
                // entries.
                trimmedParts.add(StringUtils.trim(value).toString());
            }
            ArrayList nonEmptyParts = new ArrayList<>();
            for (Object part : trimmedParts) {
                if (((String) part).length() > 0) {
                    nonEmptyParts.add(part);
                }
            }
            String[] candidates = new String[5];
            // Joins the non-empty name parts with a single space; with only " Ann " as first name,
            // the composed name is "Ann".
            String composedName = CollectionUtils.joinToString(nonEmptyParts, " ", null, null, null, 62);
            candidates[0] = container.optString("nickname");
            candidates[1] = container.optString("fullname");
            candidates[2] = container.optString("name");
            candidates[3] = composedName;
            // Candidates are tried in this order: nickname, fullname, name, the composed first and
            // last name, then email.
            candidates[4] = container.optString("email");
            Iterable candidateList = ArrayUtils.asList(candidates);
            ArrayList trimmedCandidates = new ArrayList<>(ListUtils.sizeOf(candidateList));
            for (String candidate : (Iterable<String>) candidateList) {
                PlayerUtils.checkNotNull(candidate);
                trimmedCandidates.add(StringUtils.trim(candidate).toString());
            }
            Iterator iterator = trimmedCandidates.iterator();
            Object found;
            String candidate;
            do {
                if (!iterator.hasNext()) {
                    found = null;
                    break;
                }
                found = iterator.next();
                candidate = (String) found;
            } while (candidate.length() <= 0 || candidate.equals("null"));
            String name = (String) found;
            if (name != null) {
                return name;
            }
        }
        return null;
    }

    public static boolean hasSessionCookie() {
        // Signed-in checks depend on this cookie, so a missing or empty SESS value counts as
        // signed out.
        String session = CommonUtils.getQueryParameter(CommonUtils.getCookies("https://sponsr.ru"), "SESS");
        return !(session == null || session.length() == 0);
    }

    public static Map defaultHeaders() {
        return MapUtils.mapOf(new Pair3("User-Agent",
                "Mozilla/5.0 (Linux; Android 14) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/130.0.0.0 Mobile Safari/537.36"),
                new Pair3("Accept", "application/json, text/html;q=0.9"),
                new Pair3("Accept-Language", "ru-RU,ru;q=0.9"));
    }

    public static boolean isSponsrHost(String url) {
        String[] hosts = {"sponsr.ru"};
        if (url != null) {
            String host = url.toLowerCase(Locale.ROOT);
            PlayerUtils.checkNotNullValue(host, "toLowerCase(...)");
            String sponsrHost = hosts[0];
            if (host.equals(sponsrHost) || StringUtils.endsWith(host, "." + sponsrHost, false)) {
                return true;
            }
        }
        return false;
    }

    /** Nickname only after a Sponsr probe ties it to the current session cookie. */
    public static String getSavedName(Context context) {
        // A name saved earlier is hidden while the cookie or the stored flag is missing.
        if (!isSignedIn(context)) {
            return null;
        }
        return context.getSharedPreferences("sponsr_account", Context.MODE_PRIVATE).getString("name", null);
    }

    /** Drops the saved account, the Sponsr cookies and the Sponsr web storage. */
    public static void signOut(Context context) {
        // apply writes the preferences asynchronously, so the call returns before the data is on
        // disk.
        context.getSharedPreferences("sponsr_account", Context.MODE_PRIVATE).edit().clear().apply();
        CommonUtils.clearCookies(SPONSR_HOSTS);
        try {
            WebStorage.getInstance().deleteOrigin("https://sponsr.ru");
        } catch (Throwable e) {
            // A failure to clear web storage is wrapped and discarded, so sign-out still finishes
            // normally once the preferences and cookies are cleared.
            ResultUtils.createFailure(e);
        }
    }

    public static boolean isSignedIn(Context context) {
        PlayerUtils.checkNotNullParameter(context, "context");
        return hasSessionCookie()
                && context.getSharedPreferences("sponsr_account", Context.MODE_PRIVATE).getBoolean("signed_in", false);
    }

    /** Probes the live Sponsr session and stores the outcome. Performs network calls. */
    public final AccountResult refreshAccountSync(Context context) {
        Object result;
        try {
            result = fetchAccountState();
        } catch (Throwable e) {
            // A network or parsing failure becomes a failure value, so this method returns null
            // and leaves the stored account untouched.
            result = ResultUtils.createFailure(e);
        }
        AccountResult account = (AccountResult) (result instanceof Failure2 ? null : result);
        if (account == null) {
            return null;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences("sponsr_account", Context.MODE_PRIVATE).edit();
        if (account instanceof SignedInAccount) {
            SharedPreferences.Editor signedIn = editor.putBoolean("signed_in", true);
            String nickname = ((SignedInAccount) account).nickname;
            if (nickname != null) {
                // A null nickname does not erase a name stored earlier, because only put is
                // called.
                signedIn.putString("name", nickname);
            }
        } else {
            // Only the two known account types are handled; any other result throws.
            if (!account.equals(SignedOutAccount.INSTANCE)) {
                throw new IllegalEnumException();
            }
            // Signing out removes every key in the preferences file, the name included.
            editor.clear();
        }
        editor.apply();
        return account;
    }

    /** Resolves the account visible to Sponsr's own refresh/profile API. */
    public final AccountResult fetchAccountState() throws IOException {
        // Without the session cookie, no request is made and the result is signed out.
        if (hasSessionCookie()) {
            // The host check is passed to the page fetch as a reference to isSponsrHost.
            PageResponse refresh = CommonUtils.fetchPage("https://sponsr.ru/api/v2/auth/refresh-token",
                    new ActionDispatcher3(1, this, SponsrAuth.class, "isSponsrHost",
                            "isSponsrHost(Ljava/lang/String;)Z", 0, 0, 16),
                    1048576, defaultHeaders());
            int code = refresh.code;
            // 401 and 403 mean signed out; any other status outside 200 to 299 throws an
            // IOException carrying the code, which refreshAccountSync turns into null.
            if (code != HTTP_UNAUTHORIZED && code != HTTP_FORBIDDEN) {
                if (200 > code || code >= 300) {
                    throw new IOException(Strings.appendNumber(code, "Sponsr answered "));
                }
                String body = refresh.body;
                Object parsed;
                try {
                    parsed = new JSONObject(body);
                } catch (Throwable e) {
                    parsed = ResultUtils.createFailure(e);
                }
                JSONObject json = (JSONObject) (parsed instanceof Failure2 ? null : parsed);
                String accessToken;
                JSONObject data;
                // A token counts only when message_code is "INFO_AUTH" and data.access_token is
                // not blank; a body that is not valid JSON or lacks either field gives signed out.
                if (json == null || !PlayerUtils.areEqual(json.optString("message_code"), "INFO_AUTH")
                        || (data = json.optJSONObject("data")) == null
                        || (accessToken = data.optString("access_token")) == null || StringUtils.isBlank(accessToken)) {
                    accessToken = null;
                }
                if (accessToken != null) {
                    Object profileResult;
                    try {
                        ActionDispatcher3 hostCheck = new ActionDispatcher3(1, this, SponsrAuth.class, "isSponsrHost",
                                "isSponsrHost(Ljava/lang/String;)Z", 0, 0, 16);
                        Map headers = defaultHeaders();
                        // The profile request sends the same headers plus a bearer token.
                        String authorization = "Bearer ".concat(accessToken);
                        profileResult = CommonUtils.fetchPage("https://sponsr.ru/api/v2/profile", hostCheck, 1048576,
                                MapUtils.plus(headers, new Pair3("Authorization", authorization)));
                    } catch (Throwable e) {
                        profileResult = ResultUtils.createFailure(e);
                    }
                    PageResponse profile = (PageResponse) (profileResult instanceof Failure2 ? null : profileResult);
                    if (profile != null) {
                        int profileCode = profile.code;
                        // A profile response outside 200 to 299 is treated as no profile, not as
                        // an error.
                        if (200 > profileCode || profileCode >= 300) {
                            profile = null;
                        }
                    }
                    String name = null;
                    if (profile != null) {
                        Object nameResult;
                        try {
                            nameResult = extractNickname(new JSONObject(profile.body));
                        } catch (Throwable e) {
                            nameResult = ResultUtils.createFailure(e);
                        }
                        if (!(nameResult instanceof Failure2)) {
                            name = (String) nameResult;
                        }
                    }
                    // A valid token always means signed in; a failed profile fetch or parse only
                    // leaves the name null.
                    return new SignedInAccount(name);
                }
            }
        }
        return SignedOutAccount.INSTANCE;
    }
}
