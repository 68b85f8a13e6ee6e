/*
 * Builds the horizontal title bar of the browser's start page with a mark, the app name and a
 * small Pro status label. The constructor lays out the views. resume reads the Pro state and fades
 * the label in, and pause stops that fade, so the two are meant to follow the screen's own resume
 * and pause.
 */
package unnamed;

import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.hedgehog.grabber.R;
import app.hedgehog.grabber.ui.BrowserActivity;

/** The app's title bar over the browser's start page, with the Pro status of the app. */
public final class AppHeader {
    public final BrowserActivity activity;
    public final LinearLayout container;
    public final TextView statusView;

    public AppHeader(BrowserActivity activity) {
        this.activity = activity;
        // 16dp sideways and half that, 8dp, above and below.
        int pad = ThemeColors.dp(activity, 16);
        container = new LinearLayout(activity);
        container.setGravity(Gravity.CENTER_VERTICAL);
        container.setPadding(pad, pad / 2, pad, pad / 2);
        container.setBackgroundColor(ThemeColors.headerColor());
        ImageView mark = new ImageView(activity);
        mark.setImageResource(R.drawable.ic_hedgehog_mark);
        container.addView(mark, new LinearLayout.LayoutParams(ThemeColors.dp(activity, 28), ThemeColors.dp(activity, 28)));
        TextView title = new TextView(activity);
        title.setText(R.string.app_name);
        title.setTextSize(18f);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setTextColor(ThemeColors.palette().colorFor(ThemeColor.onHeader));
        // Zero width with weight 1 gives the title all the spare width, which pushes the status
        // label to the right end.
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(0, -2, 1f);
        titleParams.leftMargin = ThemeColors.dp(activity, 10);
        container.addView(title, titleParams);
        statusView = new TextView(activity);
        statusView.setTextSize(12f);
        statusView.setTextColor(ThemeColors.palette().colorFor(ThemeColor.headerMuted));
        container.addView(statusView);
    }

    /** The Pro status may have changed on another screen, so it is read again. */
    public final void resume() {
        // premiumLazy is resolved on first use, so the first resume may create the gate.
        boolean pro = ((ProGate) activity.premiumLazy.getValue()).isPro();
        statusView.setText(pro ? R.string.pro_status_active : R.string.pro_status_free);
        // The label restarts from invisible on every resume and reaches full opacity after 200 ms.
        statusView.setAlpha(0f);
        statusView.animate().alpha(1f).setDuration(200L).start();
    }

    public final void pause() {
        // Stops a fade still running when the screen pauses.
        statusView.animate().cancel();
    }
}
