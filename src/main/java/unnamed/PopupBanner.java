/*
 * Builds the blocked-popup banner in code, hidden at first. Its open and close buttons pass clicks
 * to ClickAction with kinds 0 and 1. hide cancels any pending auto-hide, clears the URL and
 * collapses the view.
 */
package unnamed;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.hedgehog.grabber.R;
import app.hedgehog.grabber.ui.BrowserActivity;

/**
 * The banner over the page saying a popup was blocked, with its host, a button that opens it after
 * all and a close button. It hides itself 8 s after the last popup.
 */
public final class PopupBanner {
    public final BrowserActivity activity;
    public final Transformer listener;
    public final LinearLayout container;
    public final TextView messageView;
    public final TextView hostView;
    /**
     * One Runnable instance lets removeCallbacks in hide cancel exactly what was posted; a new
     * method reference would not match it.
     */
    public final Runnable hideTask = this::hide;
    /** The blocked popup's URL. */
    public String url;

    public PopupBanner(BrowserActivity activity, Transformer listener) {
        this.activity = activity;
        this.listener = listener;
        int pad = ThemeColors.dp(activity, 12);
        container = new LinearLayout(activity);
        container.setGravity(Gravity.CENTER_VERTICAL);
        // The left side gets the full 12 dp, the other sides half of it.
        container.setPadding(pad, pad / 2, pad / 2, pad / 2);
        container.setBackground(ThemeColors.roundedBackground(activity, ThemeColors.surfaceColor(), 14, ThemeColors.outlineColor()));
        container.setElevation(ThemeColors.dp(activity, 6));
        // 8 is View.GONE, so the banner takes no space until shown.
        container.setVisibility(8);
        LinearLayout texts = new LinearLayout(activity);
        // 1 is vertical, stacking the message above the host.
        texts.setOrientation(1);
        messageView = new TextView(activity);
        messageView.setTextSize(14f);
        messageView.setTypeface(Typeface.DEFAULT_BOLD);
        messageView.setTextColor(ThemeColors.textColor());
        texts.addView(messageView);
        hostView = new TextView(activity);
        hostView.setTextSize(12f);
        hostView.setSingleLine(true);
        // A middle ellipsis keeps both ends of a long host visible.
        hostView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        hostView.setTextColor(ThemeColors.mutedTextColor());
        texts.addView(hostView);
        // Width 0 with weight 1 gives the texts all the space the buttons leave; -2 is
        // wrap-content height.
        container.addView(texts, new LinearLayout.LayoutParams(0, -2, 1f));
        TextView open = ThemeColors.createButton(activity, activity.getString(R.string.browser_link_new_tab), ButtonVariant.QUIET);
        open.setOnClickListener(new ClickAction(this, 0));
        container.addView(open);
        TextView close = new TextView(activity);
        close.setText(R.string.browser_close_symbol);
        close.setTextSize(20f);
        close.setGravity(Gravity.CENTER);
        close.setTextColor(ThemeColors.mutedTextColor());
        close.setContentDescription(activity.getString(R.string.cancel));
        close.setOnClickListener(new ClickAction(this, 1));
        container.addView(close, new LinearLayout.LayoutParams(ThemeColors.dp(activity, 40), ThemeColors.dp(activity, 40)));
    }

    public final void hide() {
        // Removing the pending callback keeps a queued auto-hide from running after this call.
        container.removeCallbacks(hideTask);
        url = null;
        container.setVisibility(8);
    }
}
