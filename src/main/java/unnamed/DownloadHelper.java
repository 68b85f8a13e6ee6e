package unnamed;

import android.content.Context;
import android.content.res.Configuration;

import app.hedgehog.grabber.R;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public final class DownloadHelper {
    /**
     * The status texts that a Google Play job stored for an app that was not found before records
     * had an errorCode, in the app's language and in each supported one.
     */
    public static Set<String> getRequired(Context context) {
        Set<String> statuses = new HashSet<>();
        statuses.add(context.getString(R.string.status_error, context.getString(R.string.play_app_unavailable)));
        for (String tag : context.getResources().getStringArray(R.array.supported_language_tags)) {
            Configuration configuration = new Configuration(context.getResources().getConfiguration());
            configuration.setLocale(Locale.forLanguageTag(tag));
            Context localized = context.createConfigurationContext(configuration);
            statuses.add(localized.getString(R.string.status_error, localized.getString(R.string.play_app_unavailable)));
        }
        return statuses;
    }
}
