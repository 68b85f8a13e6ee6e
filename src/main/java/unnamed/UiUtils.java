package unnamed;

import android.content.Context;
import android.widget.Toast;

/** Small screen helpers. */
public final class UiUtils {
    private UiUtils() {
    }

    /** Shows message as a long toast. */
    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
