package unnamed;

import android.webkit.ValueCallback;

import app.hedgehog.grabber.ui.BrowserActivity;

import org.json.JSONArray;

/**
 * Takes the page's navigator.languages (a JSON array) and keeps it on the activity as the
 * Accept-Language value that downloads send, e.g. ["en-US","en","ru"] gives
 * "en-US,en;q=0.9,ru;q=0.8".
 */
public final class LanguagesCallback implements ValueCallback {
    public final BrowserWebViewClient2 client;
    public final BrowserActivity activity;

    public LanguagesCallback(BrowserWebViewClient2 client, BrowserActivity activity) {
        this.client = client;
        this.activity = activity;
    }

    @Override
    public final void onReceiveValue(Object value) {
        StringBuilder header = new StringBuilder();
        try {
            JSONArray languages = new JSONArray((String) value);
            for (int i = 0, n = 0; i < languages.length(); i++) {
                String language = languages.optString(i).trim();
                if (language.isEmpty()) {
                    continue;
                }
                if (n > 0) {
                    header.append(',');
                }
                header.append(language);
                // Each later language weighs 0.1 less, down to 0.1.
                if (n > 0) {
                    header.append(";q=0.").append(Math.max(1, 10 - n));
                }
                n++;
            }
        } catch (Throwable e) {
            ResultUtils.createFailure(e);
        }
        // Nothing is kept when the page gave no languages.
        if (header.length() > 0) {
            activity.userAgentOverride = header.toString();
        }
    }
}
