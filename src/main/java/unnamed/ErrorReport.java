/*
 * Captures one failure together with the device's network state at construction, and toJson turns
 * it into a diagnostic JSON object. That object holds site, device, language, live network and
 * account sign-in flags, the error's cause chain, browser details and recent entries from the
 * shared crash log. Nearly every lookup is wrapped so that a throwing call yields a failure
 * marker, which becomes null, an empty string or JSON null instead of aborting the report.
 * timestamp, fixed at construction, is the reference point for selecting recent log entries.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ErrorReport {
    public final String source;
    public final String url;
    public final String message;
    public final Throwable error;
    public final Integer browserCode;
    public final String browserTitle;
    /**
     * Null when no active network capabilities were available; otherwise whether transport 4 was
     * present.
     */
    public final Boolean vpnActive;
    public final String network;
    /**
     * Milliseconds since the epoch when the report was built; toJson measures the 30-minute window
     * for recent log entries back from it.
     */
    public final long timestamp;

    public ErrorReport(final String source, final String url, final String message, final Throwable error, final Integer browserCode, final String browserTitle) {
        this.source = source;
        this.url = url;
        this.message = message;
        this.error = error;
        this.browserCode = browserCode;
        this.browserTitle = browserTitle;
        // Capabilities are read twice, once per field, so the two values can come from different
        // moments.
        NetworkCapabilities caps = HedgehogGrabberHelper.activeNetworkCapabilities();
        this.vpnActive = caps != null ? Boolean.valueOf(caps.hasTransport(4)) : null;
        NetworkCapabilities caps2 = HedgehogGrabberHelper.activeNetworkCapabilities();
        String network;
        // Transports are tested in the order 1, 0, 3, so a network reporting several gets the
        // first matching label; no capabilities gives "none".
        if (caps2 == null) {
            network = "none";
        } else {
            if (caps2.hasTransport(1)) {
                network = "wifi";
            } else {
                if (caps2.hasTransport(0)) {
                    network = "cellular";
                } else {
                    if (caps2.hasTransport(3)) {
                        network = "ethernet";
                    } else {
                        network = "other";
                    }
                }
            }
        }
        this.network = network;
        this.timestamp = System.currentTimeMillis();
    }

    public final JSONObject toJson(final Context context) throws IOException, JSONException {
        PlayerUtils.requireNotNullParameter(context, "context");
        // Each put returns its receiver, so json2, put, json3, json, put2, json5 and json8 all
        // name this one object, which toJson finally returns.
        JSONObject json2 = new JSONObject().put("schema", 1).put("source", this.source);

        Object result0;
        try {
            ResolverUtils companion = VideoSite.Companion;
            // The site name is empty when no entry matches the URL or the lookup throws.
            VideoSite resolver = ResolverUtils.findEntryByUrl(this.url);

            if (resolver != null) {
                result0 = resolver.name();
            } else {
                result0 = null;
            }
        } catch (Throwable th) {
            result0 = ResultUtils.createFailure(th);
        }
        String title = (String) (result0 instanceof Failure2 ? null : result0);
        JSONObject put = json2.put("site", title != null ? title : "").put("android_sdk", Build.VERSION.SDK_INT);
        String model = Build.MODEL;
        PlayerUtils.requireNotNullNamed(model, "MODEL");
        JSONObject json3 = put.put("model", StringUtils.truncate(80, model));
        Object vpn = this.vpnActive;

        JSONObject json = json3
                .put("vpn", vpn == null ? JSONObject.NULL : vpn)
                .put("network", this.network);

        // The shown language is the app locale's language only when it is en or zh; any other
        // language is reported as ru.
        String lang = LocaleHelper.getAppLocale(context).getLanguage();
        if (!CollectionUtils.asList(new String[]{"en", "zh"}).contains(lang)) {
            lang = null;
        }

        String out2 = lang == null ? "ru" : lang;

        JSONObject result6 = new JSONObject().put("shown", out2);

        Object result1;
        try {
            // The saved language, or an empty string if reading it throws; phone lists every
            // system locale as language tags.
            result1 = LocaleHelper.getSavedLanguage(context);
        } catch (Throwable th) {
            result1 = ResultUtils.createFailure(th);
        }

        JSONObject json4 = result6.put("chosen", result1 instanceof Failure2 ? "" : result1).put("phone", Resources.getSystem().getConfiguration().getLocales().toLanguageTags());
        PlayerUtils.requireNotNullNamed(json4, "put(...)");

        JSONObject put2 = json.put("language", json4);

        Object result3;
        try {
            // vpn_now re-queries the active network at serialization time, so it can differ from
            // vpn, which was captured when the report was constructed.
            ConnectivityManager cm = HedgehogGrabberHelper.connectivityManager;

            if (cm != null) {
                result3 = cm.getNetworkCapabilities(cm.getActiveNetwork());
            } else {
                result3 = null;
            }
        } catch (Throwable th) {
            result3 = ResultUtils.createFailure(th);
        }

        NetworkCapabilities net = (NetworkCapabilities) (result3 instanceof Failure2 ? null : result3);

        Object result2;
        if (net != null) {
            result2 = net.hasTransport(4);
        } else {
            result2 = null;
        }

        JSONObject json5 = put2.put("vpn_now", result2 == null ? JSONObject.NULL : result2);

        Object descriptor;
        try {
            // Origin is the trimmed URL's scheme, "://" and host joined; a parse failure leaves it
            // null, which later makes getcourse false.
            URI uri = new URI(StringUtils.trim(this.url).toString());
            descriptor = uri.getScheme() + "://" + uri.getHost();
        } catch (Throwable th) {
            descriptor = ResultUtils.createFailure(th);
        }

        String origin = (String) (descriptor instanceof Failure2 ? null : descriptor);
        JSONObject json6 = new JSONObject();

        // Each account check below maps a thrown exception or a null result to JSON null, so every
        // account key is always present.
        Object bool2;
        try {
            VkApiClient client = VkApiClient.INSTANCE;
            bool2 = VkApiClient.hasSession();
        } catch (Throwable th) {
            bool2 = ResultUtils.createFailure(th);
        }

        Object booleanObj0 = (Boolean) (bool2 instanceof Failure2 ? null : bool2);
        if (booleanObj0 == null) {
            booleanObj0 = JSONObject.NULL;
            PlayerUtils.requireNotNullNamed(booleanObj0, "NULL");
        }

        JSONObject put3 = json6.put("vk", booleanObj0);

        Object obj1;
        try {
            InstagramAccount client2 = InstagramAccount.INSTANCE;
            obj1 = InstagramAccount.isLoggedIn();
        } catch (Throwable th) {
            obj1 = ResultUtils.createFailure(th);
        }

        Object booleanObj1 = (Boolean) (obj1 instanceof Failure2 ? null : obj1);
        if (booleanObj1 == null) {
            booleanObj1 = JSONObject.NULL;
            PlayerUtils.requireNotNullNamed(booleanObj1, "NULL");
        }

        JSONObject put4 = put3.put("instagram", booleanObj1);

        try {
            obj1 = BoostySession.isLoggedIn();
        } catch (Throwable th) {
            obj1 = ResultUtils.createFailure(th);
        }

        Object booleanObj2 = (Boolean) (obj1 instanceof Failure2 ? null : obj1);
        if (booleanObj2 == null) {
            booleanObj2 = JSONObject.NULL;
            PlayerUtils.requireNotNullNamed(booleanObj2, "NULL");
        }

        JSONObject put5 = put4.put("boosty", booleanObj2);

        Object obj2;
        try {
            SponsrAuth auth = SponsrAuth.INSTANCE;
            obj2 = SponsrAuth.isSignedIn(context);
        } catch (Throwable th) {
            obj2 = ResultUtils.createFailure(th);
        }

        Object booleanObj3 = (Boolean) (obj2 instanceof Failure2 ? null : obj2);
        if (booleanObj3 == null) {
            booleanObj3 = JSONObject.NULL;
            PlayerUtils.requireNotNullNamed(booleanObj3, "NULL");
        }

        JSONObject put6 = put5.put("sponsr", booleanObj3);

        Object extractTransformedValue3;

        // Unlike the other accounts, this one is reported as false, not JSON null, when there is
        // no origin to look up.
        if (origin != null) {
            try {
                SchoolStore store = SchoolStore.INSTANCE;
                obj2 = store.hasSchoolAccount(context, origin);
            } catch (Throwable th) {
                obj2 = ResultUtils.createFailure(th);
            }

            extractTransformedValue3 = (Boolean) (obj2 instanceof Failure2 ? null : obj2);
            if (extractTransformedValue3 == null) {
                extractTransformedValue3 = JSONObject.NULL;
                PlayerUtils.requireNotNullNamed(extractTransformedValue3, "NULL");
            }
        } else {
            extractTransformedValue3 = Boolean.FALSE;
        }

        JSONObject json7 = put6.put("getcourse", extractTransformedValue3);
        PlayerUtils.requireNotNullNamed(json7, "put(...)");

        JSONObject json8 = json5.put("accounts", json7);

        // The message is cut to 500 characters; when it is null the key is omitted.
        if (this.message != null) {
            json8.put("message", StringUtils.truncate(500, this.message));
        }

        Throwable error2 = this.error;

        if (error2 != null) {

            ResolverException kind;
            if (error2 instanceof ResolverException) {
                kind = (ResolverException) error2;
            } else {
                kind = null;
            }

            String resourceCode;

            // A ResolverException is coded by the resource entry name of its messageRes, prefixed
            // with resource_; if that name cannot be resolved, or the error is of any other type,
            // the simple class name is used.
            if (kind != null) {
                Object entryResult;
                try {
                    entryResult = "resource_" + context.getResources()
                            .getResourceEntryName(kind.messageRes);
                } catch (Throwable th) {
                    entryResult = ResultUtils.createFailure(th);
                }

                String textOrNull = (String) (entryResult instanceof Failure2 ? null : entryResult);
                if (textOrNull == null) {
                    textOrNull = error2.getClass()
                            .getSimpleName();
                }

                resourceCode = textOrNull;
            } else {
                resourceCode = error2.getClass()
                        .getSimpleName();
            }

            // At most four distinct throwables of the cause chain are reported
            JSONArray chain = new JSONArray();
            Throwable current = error2;
            // Identity comparison stops the walk when a cause chain loops back to a throwable
            // already reported, for example A caused by B caused by A.
            Set visited = Collections.newSetFromMap(new IdentityHashMap());

            while (current != null && chain.length() < 4 && visited.add(current)) {

                JSONObject typeObj = new JSONObject()
                        .put("type", current.getClass()
                                .getName());

                String message0 = current.getMessage();
                // Messages are cut to 300 characters; a null message is passed to put, which in
                // org.json removes the key, so that entry has no message field.
                if (message0 != null) {
                    message0 = StringUtils.truncate(300, message0);
                } else {
                    message0 = null;
                }

                JSONObject msgObj = typeObj
                        .put("message", message0);

                StackTraceElement[] traceElements = current.getStackTrace();
                PlayerUtils.requireNotNullNamed(traceElements, "getStackTrace(...)");

                // Only the first eight stack frames are kept, each rendered as class name, dot,
                // method name, colon, line number.
                Iterable inputList = CollectionUtils.take(8, CollectionUtils.asList(traceElements));
                ArrayList out4 = new ArrayList(ListUtils.sizeOf(inputList));

                for (StackTraceElement frame : (Iterable<StackTraceElement>) inputList) {
                    String str2 = frame.getClassName() + "." + frame.getMethodName() + ":" + frame.getLineNumber();
                    out4.add(str2);
                }

                JSONArray framesJson = new JSONArray(out4);

                JSONObject entry = msgObj
                        .put("frames", framesJson);

                chain.put(entry);

                current = current.getCause();
            }

            JSONObject errObj = new JSONObject()
                    .put("code", resourceCode)
                    .put("chain", chain);

            PlayerUtils.requireNotNullNamed(errObj, "put(...)");
            json8.put("error", errObj);
        }

        // Browser details are included only when a code was given; a present title is cut to 200
        // characters, and a null title is dropped from the object the same way as a null message.
        if (this.browserCode != null) {
            JSONObject found = new JSONObject()
                    .put("found", this.browserCode.intValue());

            String title2 = this.browserTitle;
            if (title2 != null) {
                title2 = StringUtils.truncate(200, title2);
            } else {
                title2 = null;
            }

            json8.put("browser", found.put("title", title2));
        }

        Object host;
        try {
            URI uri = new URI(StringUtils.trim(this.url).toString());
            // Only the host is needed here; a null host or a parse failure leaves siteHost null,
            // which disables host matching so only the time window applies.
            host = uri.getHost();
        } catch (Throwable th) {
            host = ResultUtils.createFailure(th);
        }

        String siteHost = (String) (host instanceof Failure2 ? null : host);
        // Entries from the last 30 minutes, or for the same host at any time
        long cutoff = this.timestamp - 1800000L;

        ErrorLog log = HedgehogGrabberHelper.crashLog;

        Iterable filtered;

        if (log != null) {
            ErrorLog logger = log;

            // The log object is locked while its recent errors are read and filtered.
            synchronized (logger) {

                String normalizedHost0 = null;
                if (siteHost != null) {
                    String tmp = siteHost.toLowerCase(Locale.ROOT);
                    PlayerUtils.requireNotNullNamed(tmp, "toLowerCase(...)");
                    normalizedHost0 = StringUtils.removePrefix(tmp, "www.");
                }

                String normalizedHost = normalizedHost0;

                ArrayList errors = logger.readRecentErrors();
                ArrayList filtered2 = new ArrayList();

                for (Object item1 : errors) {
                    JSONObject entry1 = (JSONObject) item1;

                    String hostFromEntry = entry1.optString("host");
                    PlayerUtils.requireNotNullNamed(hostFromEntry, "optString(...)");
                    String normalizedHostFromEntry = StringUtils.removePrefix(hostFromEntry, "www.");
                    // An entry is kept if its time is at or after the cutoff, or if its non-empty
                    // host equals the report's host or either is a subdomain of the other; for
                    // example, report host b.c matches entry host a.b.c through the ".b.c" suffix.
                    if (entry1.optLong("time") >= cutoff || (normalizedHost != null && normalizedHostFromEntry.length() > 0 && (normalizedHostFromEntry.equals(normalizedHost) || StringUtils2.endsWith(normalizedHostFromEntry, "." + normalizedHost, false) || StringUtils2.endsWith(normalizedHost, "." + normalizedHostFromEntry, false)))) {
                        filtered2.add(item1);
                    }
                }

                // At most the first eight kept entries, in the order the log returned them, go
                // into the report.
                filtered = CollectionUtils.take(8, filtered2);
            }
        } else {
            filtered = null;
        }

        if (filtered == null) {
            // Without a crash log the recent array is written empty rather than omitted.
            filtered = EmptyList.INSTANCE;
        }

        ArrayList summaries = new ArrayList(ListUtils.sizeOf(filtered));

        for (JSONObject entry2 : (Iterable<JSONObject>) filtered) {
            RegexPattern pattern = RESOURCE_PATTERN;
            String errorCode = entry2.optString("code");
            PlayerUtils.requireNotNullNamed(errorCode, "optString(...)");

            // find searches anywhere in the code string, and group 1 holds the digits after
            // resource_.
            RegexMatch matchResult = pattern.find(errorCode);
            Number id;
            String digitsStr;

            if (matchResult != null && (digitsStr = (String) ((MatchGroupList) matchResult.groupValues()).get(1)) != null) {
                id = Comparators.parseIntOrNull(digitsStr);
            } else {
                id = null;
            }

            if (id != null) {
                int resourceId = id.intValue();

                Object result4;
                try {
                    result4 = context.getResources().getResourceEntryName(resourceId);
                } catch (Throwable th) {
                    result4 = ResultUtils.createFailure(th);
                }

                String entryName = (String) (result4 instanceof Failure2 ? null : result4);

                if (entryName != null) {
                    // The entry is copied by reparsing its text before the code is replaced, so
                    // the JSONObject from the log is not modified; for example resource_42 becomes
                    // resource_ plus the entry name of resource id 42 when that id resolves.
                    JSONObject payload = new JSONObject(entry2.toString()).put("code", "resource_".concat(entryName));
                    if (payload != null) {
                        entry2 = payload;
                    }
                }
            }

            // Entries whose code has no resource number, or whose id does not resolve, are added
            // unchanged.
            summaries.add(entry2);
        }

        JSONArray arr = new JSONArray(summaries);

        json8.put("recent", arr);
        return json8;
    }

    public static final RegexPattern RESOURCE_PATTERN;

    static {
        RESOURCE_PATTERN = new RegexPattern("resource_(\\d+)");
    }

}
