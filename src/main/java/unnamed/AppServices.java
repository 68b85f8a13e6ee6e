package unnamed;

import android.content.Context;

/** The application context that the app's shared services use. */
public final class AppServices {
    public static Context context;

    public static void initialize(Context applicationContext) {
        context = applicationContext;
    }
}
