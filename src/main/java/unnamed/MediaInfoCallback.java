/*
 * Parses the JSON array string returned to a browser tab's script callback. Each media URL is
 * reported to the activity, and its height and duration, plus width, are cached in the tab's
 * mediaCache. A malformed result stops processing at that point; URLs handled before it stay
 * reported, and onDone still runs.
 */
package unnamed;

import android.webkit.ValueCallback;

import app.hedgehog.grabber.ui.BrowserActivity;

import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MediaInfoCallback implements ValueCallback {
    public final BrowserActivity activity;
    public final ValueProvider onDone;
    public final BrowserTab2 page;

    public MediaInfoCallback(final BrowserActivity activity, final ValueProvider onDone, final BrowserTab2 page) {
        this.activity = activity;
        this.onDone = onDone;
        this.page = page;
    }

    @Override
    public final void onReceiveValue(final Object value) {
        final BrowserActivity activity = this.activity;
        final BrowserTab2 page = this.page;
        final String s = (String) value;
        final Set<String> loginErrorIds = BrowserActivity.loginErrorIds;
        try {
            final JSONArray jsonArray = new JSONArray(s);
            for (int length = jsonArray.length(), i = 0; i < length; ++i) {
                // Entries that are not JSON objects are skipped.
                final JSONObject optJSONObject = jsonArray.optJSONObject(i);
                if (optJSONObject != null) {
                    final String optString = optJSONObject.optString("url");
                    String s2 = optString;
                    if (optJSONObject.optBoolean("scrambled")) {
                        PlayerUtils.checkNotNull(optString);
                        // Scrambled URLs go through Logger.unscrambleToken before they are
                        // reported or used as cache keys.
                        s2 = Logger.unscrambleToken(optString);
                    }
                    PlayerUtils.checkNotNull(s2);
                    activity.onMediaDetected(page, s2, false, null);
                    final int optInt = optJSONObject.optInt("height");
                    final Integer value2 = optInt;
                    Integer n2;
                    // A missing, zero or negative height becomes null; 720 is stored as the string
                    // "720".
                    if (optInt > 0) {
                        n2 = value2;
                    }
                    else {
                        n2 = null;
                    }
                    String string;
                    if (n2 != null) {
                        string = n2.toString();
                    }
                    else {
                        string = null;
                    }
                    // optDouble returns NaN for a missing key, and NaN fails the check below.
                    final double optDouble = optJSONObject.optDouble("duration");
                    final Double value3 = optDouble;
                    Double n3;
                    // Keeps only finite, positive durations
                    if (Math.abs(optDouble) <= Double.MAX_VALUE && optDouble > 0.0) {
                        n3 = value3;
                    }
                    else {
                        n3 = null;
                    }
                    Long value4;
                    if (n3 != null) {
                        // The cast truncates toward zero: 12.9 becomes 12, and 0.4 becomes 0 and
                        // is then dropped.
                        value4 = (long)(double)n3;
                        if (value4 <= 0L) {
                            value4 = null;
                        }
                    }
                    else {
                        value4 = null;
                    }
                    final int optInt2 = optJSONObject.optInt("width");
                    final Integer value5 = optInt2;
                    Integer n4;
                    if (optInt2 > 0) {
                        n4 = value5;
                    }
                    else {
                        n4 = null;
                    }
                    // Metadata is cached only when height or duration is present; a width alone is
                    // not stored.
                    if (string != null || value4 != null) {
                        final VideoMetadata videoMetadata = new VideoMetadata(string, value4, null, n4);
                        page.mediaCache.put(s2, videoMetadata);
                    }
                }
            }
        }
        catch (final Throwable t) {
            // The error is wrapped and discarded, so a bad result never reaches the caller.
            ResultUtils.createFailure(t);
        }
        final ValueProvider onDone = this.onDone;
        // onDone is optional and runs after every callback, whether or not parsing succeeded.
        if (onDone != null) {
            onDone.getValue2();
        }
    }
}
