/*
 * Builds and shows a progress dialog: a rounded, surface-coloured row holding a spinner and a
 * message. The dialog's window background is cleared, and the shown dialog is returned so the
 * caller can dismiss it.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** Dialogs of the media library. */
public final class AppUtils {
    private AppUtils() {
    }

    /** A progress dialog with a message; it can be cancelled only when onCancel is given. */
    public static Dialog showProgress(Activity activity, String message, ValueProvider onCancel) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(1);
        LinearLayout content = new LinearLayout(activity);
        content.setGravity(Gravity.CENTER_VERTICAL);
        // One padding of 20 dp, converted for this screen, frames the row and also separates the
        // text from the spinner.
        int pad = ThemeColors.dp(activity, 20);
        content.setPadding(pad, pad, pad, pad);
        content.setBackground(ThemeColors.roundedBackground(activity, ThemeColors.surfaceColor(), 16, ThemeColors.outlineColor()));
        content.addView(new ProgressBar(activity), new LinearLayout.LayoutParams(ThemeColors.dp(activity, 36), ThemeColors.dp(activity, 36)));
        TextView text = new TextView(activity);
        text.setText(message);
        text.setTextColor(ThemeColors.textColor());
        text.setTextSize(15f);
        text.setPadding(pad, 0, 0, 0);
        content.addView(text);
        dialog.setContentView(content);
        // Without onCancel, back presses and outside touches cannot dismiss the dialog, so the
        // caller must close it.
        dialog.setCancelable(onCancel != null);
        if (onCancel != null) dialog.setOnCancelListener(d -> onCancel.getValue2());
        // Colour 0 is fully transparent, so only the rounded content background shows.
        if (dialog.getWindow() != null) dialog.getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(0));
        dialog.show();
        return dialog;
    }
}
