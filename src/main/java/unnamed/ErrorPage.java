/*
 * Builds a hidden overlay in code: a centered column with a bold message, a muted detail line, and
 * Back and Retry buttons that call the given providers. show takes the message text from the error
 * kind through messageFor. It fills the detail from the URL's host plus any extra detail, then
 * brings the overlay to the front; passing null hides it.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.hedgehog.grabber.R;

import java.net.URI;

/** The page shown over a tab whose page failed to load, with Retry and Back. */
public final class ErrorPage {
    public final Activity activity;
    public final FrameLayout root;
    public final TextView messageView;
    public final TextView detailView;

    public ErrorPage(Activity activity, ValueProvider onRetry, ValueProvider onBack) {
        this.activity = activity;
        root = new FrameLayout(activity);
        root.setBackgroundColor(ThemeColors.backgroundColor());
        // Clickable, so the overlay takes touches instead of the tab content beneath it.
        root.setClickable(true);
        // 8 is View.GONE: the page stays hidden until show receives an error.
        root.setVisibility(8);
        int pad = ThemeColors.dp(activity, 24);
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(1);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        column.setPadding(pad, pad, pad, pad);
        messageView = new TextView(activity);
        messageView.setTextSize(18f);
        messageView.setTypeface(Typeface.DEFAULT_BOLD);
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextColor(ThemeColors.textColor());
        column.addView(messageView, new LinearLayout.LayoutParams(-1, -2));
        detailView = new TextView(activity);
        detailView.setTextSize(13f);
        detailView.setGravity(Gravity.CENTER);
        detailView.setTextColor(ThemeColors.mutedTextColor());
        LinearLayout.LayoutParams detailParams = new LinearLayout.LayoutParams(-1, -2);
        detailParams.topMargin = ThemeColors.dp(activity, 8);
        column.addView(detailView, detailParams);
        LinearLayout buttons = new LinearLayout(activity);
        buttons.setGravity(Gravity.CENTER);
        TextView back = ThemeColors.createButton(activity, activity.getString(R.string.settings_back_description), ButtonVariant.SECONDARY);
        back.setOnClickListener(v -> onBack.getValue2());
        TextView retry = ThemeColors.createButton(activity, activity.getString(R.string.retry_download), ButtonVariant.PRIMARY);
        retry.setOnClickListener(v -> onRetry.getValue2());
        buttons.addView(back);
        LinearLayout.LayoutParams retryParams = new LinearLayout.LayoutParams(-2, -2);
        retryParams.leftMargin = ThemeColors.dp(activity, 12);
        buttons.addView(retry, retryParams);
        LinearLayout.LayoutParams buttonsParams = new LinearLayout.LayoutParams(-1, -2);
        buttonsParams.topMargin = ThemeColors.dp(activity, 20);
        column.addView(buttons, buttonsParams);
        root.addView(column, new FrameLayout.LayoutParams(-1, -2, Gravity.CENTER));
    }

    /** Shows the error, or hides the page for null; animate fades it in. */
    public final void show(BrowserError error, boolean animate) {
        if (error == null) {
            root.setVisibility(8);
            return;
        }
        messageView.setText(messageFor(error.kind));
        String host;
        try {
            // Any parse failure, including a null url, ends up as a null host, and so does a URL
            // with no host; in those cases the detail shows the whole URL.
            host = new URI(error.url).getHost();
        } catch (Throwable e) {
            host = null;
        }
        String detail = host != null ? host : error.url;
        // The extra detail goes on a second line only when it is not empty.
        detailView.setText(error.detail.isEmpty() ? detail : detail + "\n" + error.detail);
        // 0 is View.VISIBLE. The fade runs only when the page was hidden and animate is true:
        // alpha resets to 0 and rises to 1 over 150 ms. Repeated calls on a page already shown
        // therefore do not flash.
        if (root.getVisibility() != 0 && animate) {
            root.setAlpha(0f);
            root.animate().alpha(1f).setDuration(150L).start();
        }
        root.setVisibility(0);
        // Raises the overlay above sibling views added after it.
        root.bringToFront();
    }

    /**
     * FAILED, and any kind without a case of its own, maps to the generic failure text.
     */
    public static int messageFor(ErrorKind kind) {
        switch (kind) {
            case OFFLINE:
                return R.string.browser_error_offline;
            case NOT_FOUND:
                return R.string.browser_error_not_found;
            case NO_RESPONSE:
                return R.string.browser_error_no_response;
            case INSECURE:
                return R.string.browser_error_insecure;
            case UNREACHABLE:
                return R.string.browser_error_unreachable;
            case RATE_LIMITED:
                return R.string.browser_error_rate_limited;
            default:
                return R.string.browser_error_failed;
        }
    }
}
