/*
 * Builds and runs a modal four-digit PIN pad over an Activity, covering the enter, create, repeat
 * and decoy steps held in mode. The constructor creates the shared title, description, status,
 * cancel and dots views, and showDialog must then be called to place them, build the pad and show
 * the window. Each key press goes through addDigit or deleteLastDigit, which edit entered and call
 * refreshUi. refreshUi redraws the title, dots and key states from mode, entered, inputLocked and
 * the lock's lockout. A full entry schedules clearRunnable on the main-thread handler, and while
 * lock.lockedUntil() is set in ENTER mode, refreshLockout shows a countdown and lockoutTicker is
 * posted.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.hedgehog.grabber.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Centered PIN dialog with a four-digit number pad.
 */
public final class PinDialog {
    public final Activity activity;
    public final MediaWatcher lock;
    public final Transformer callback;
    public final ValueProvider decoyPolicy;
    public final boolean changingPin;
    public final Dialog dialog;
    /**
     * Main-looper handler used both for the delayed full-entry task and for the lockout ticker;
     * deleteLastDigit cancels pending clearRunnable posts through it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Current step of the flow: refreshUi picks the title, description and cancel label from it,
     * and addDigit checks the lockout only when it is ENTER.
     */
    public PinStep mode;
    /**
     * Digits typed so far, kept between 0 and 4 characters by addDigit; its length decides how
     * many dots refreshUi fills.
     */
    public String entered = "";
    public String pendingText = "";
    /**
     * While true, addDigit and deleteLastDigit ignore input, and refreshUi disables the keys and
     * the cancel button.
     */
    public boolean inputLocked;

    /**
     * Posted 120 ms after the fourth digit and removed by deleteLastDigit, so deleting within that
     * window keeps it from running on the shortened entry.
     */
    public final PinEntryTask clearRunnable = new PinEntryTask(this, 1);

    public final TextView titleView;
    public final TextView descriptionView;
    public final TextView cancelView;
    public final TextView statusView;
    public final LinearLayout dotsRow;
    /**
     * Holds only the digit and backspace keys, not the blank spacer cell, so refreshUi can enable
     * or dim them as a group.
     */
    public final ArrayList<View> keyViews = new ArrayList<>();
    public final DelayedTask lockoutTicker;

    public PinDialog(Activity activity, MediaWatcher lock, Transformer callback,
                     ValueProvider decoyHandler, int defaults) {
        // Flag 8 picks the default decoy option; flag 0x10 turns changingPin off
        ValueProvider decoyPolicy = (defaults & 8) != 0 ? new DefaultDecoyOption(0) : decoyHandler;
        this.activity = activity;
        this.lock = lock;
        this.callback = callback;
        this.decoyPolicy = decoyPolicy;
        // Example: defaults 0x18 sets both flags, giving the default decoy option and changingPin
        // false; defaults 0 keeps decoyHandler and makes changingPin true.
        this.changingPin = (defaults & 0x10) == 0;
        this.dialog = new Dialog(activity);
        // Starts in ENTER when lock.hasPin() is true, otherwise in CREATE.
        this.mode = lock.hasPin() ? PinStep.ENTER : PinStep.CREATE;

        this.titleView = makeTextView(16, true);
        titleView.setGravity(Gravity.CENTER);

        this.descriptionView = makeTextView(13, false);
        descriptionView.setGravity(Gravity.CENTER);
        descriptionView.setTextColor(ThemeColors.mutedTextColor());

        this.cancelView = ThemeColors.createButton(activity, activity.getString(R.string.cancel), ButtonVariant.SECONDARY);
        cancelView.setOnClickListener(new ClickActionListener(this, 2));

        this.statusView = makeTextView(14, false);
        statusView.setGravity(Gravity.CENTER);
        statusView.setTextColor(ThemeColors.palette().colorFor(ThemeColor.danger));
        // The assertive live region makes screen readers announce wrong-PIN and lockout messages
        // at once.
        statusView.setAccessibilityLiveRegion(View.ACCESSIBILITY_LIVE_REGION_ASSERTIVE);

        this.dotsRow = new LinearLayout(activity);
        dotsRow.setGravity(Gravity.CENTER);
        dotsRow.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        // The polite live region announces the content description that refreshUi sets to the
        // count of digits entered.
        dotsRow.setAccessibilityLiveRegion(View.ACCESSIBILITY_LIVE_REGION_POLITE);

        this.lockoutTicker = new DelayedTask(this, 7);
    }

    public final void dismiss() {
        if (dialog.isShowing()) dialog.dismiss();
    }

    public final int dp(int value) {
        // Converts dp to pixels, rounded to the nearest pixel; for example, density 2.75 gives
        // dp(10) = 27.5 + 0.5 = 28.
        return (int) (value * activity.getResources().getDisplayMetrics().density + 0.5f);
    }

    public final void deleteLastDigit() {
        // When input is blocked or there is nothing to delete, returns without touching the
        // pending task.
        if (inputLocked || entered.length() == 0) return;
        // Cancels a pending full-entry task, so a four-digit entry that was just shortened is not
        // acted on.
        handler.removeCallbacks(clearRunnable);
        entered = StringUtils.dropCharAt(Math.max(0, entered.length() - 1), entered);
        refreshUi();
    }

    public final void addDigit(char digit) {
        // Caps the entry at four digits; taps after the fourth are dropped.
        if (inputLocked || entered.length() >= 4) return;
        // For ENTER mode, input is blocked during lockout
        if (mode == PinStep.ENTER && lock.lockedUntil() != null) return;
        entered = entered + digit;
        // Clears any earlier error, so the new attempt starts without the old message.
        statusView.setText("");
        refreshUi();
        if (entered.length() == 4) {
            // refreshUi has already drawn the fourth filled dot before this delayed task runs.
            handler.postDelayed(clearRunnable, 120);
        }
    }

    public final void shake() {
        View row = dotsRow;
        // Cancelling the animation and zeroing the translation first makes a repeated shake start
        // from rest instead of from a stacked offset.
        row.animate().cancel();
        row.setTranslationX(0.0f);
        float offset = dp(10);
        // The first leg moves the dot row right by 10 dp over 50 ms, and ShakeAnimationStep
        // receives the same offset to run when it ends.
        row.animate().translationX(offset).setDuration(50L).withEndAction(new ShakeAnimationStep(this, offset)).start();
        row.performHapticFeedback(0);
    }

    public final void showDialog() {
        // Android requires window features to be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout content = Strings.createLayout(1, activity);
        content.setPadding(dp(22), dp(22),
                dp(22), dp(20));
        content.setBackground(ThemeColors.roundedBackground(activity, ThemeColors.surfaceColor(), 20, ThemeColors.outlineColor()));

        // Title
        String private_title = activity.getString(R.string.private_title);
        TextView titleTv = new TextView(activity);
        titleTv.setText(private_title);
        titleTv.setTextSize(20);
        titleTv.setTypeface(Typeface.DEFAULT_BOLD);
        titleTv.setTextColor(ThemeColors.accentColor());
        titleTv.setGravity(Gravity.CENTER);
        content.addView(titleTv);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
        lp.topMargin = dp(10);
        content.addView(titleView, lp);

        lp = new LinearLayout.LayoutParams(-1, -2);
        lp.topMargin = dp(8);
        content.addView(descriptionView, lp);

        // PIN dots
        for (int i = 0; i < 4; i++) {
            View dot = new View(activity);
            LinearLayout.LayoutParams dotLp = new LinearLayout.LayoutParams(dp(16), dp(16));
            dotLp.setMargins(dp(9), 0, dp(9), 0);
            dotsRow.addView(dot, dotLp);
        }
        LinearLayout.LayoutParams dotsLp = new LinearLayout.LayoutParams(-1, dp(24));
        dotsLp.topMargin = dp(20);
        content.addView(dotsRow, dotsLp);

        lp = new LinearLayout.LayoutParams(-1, -2);
        lp.topMargin = dp(12);
        content.addView(statusView, lp);

        // Number pad
        LinearLayout padLayout = new LinearLayout(activity);
        padLayout.setOrientation(LinearLayout.VERTICAL);
        // Builds four rows of three labels: the empty label becomes a blank spacer, the backspace
        // symbol becomes the erase icon, and every other label becomes a digit button.
        Iterator padRows = ArrayUtils.listOf(
            new List[]{ArrayUtils.listOf(new String[]{"1", "2", "3"}), ArrayUtils.listOf(new String[]{"4", "5", "6"}), ArrayUtils.listOf(new String[]{"7", "8", "9"}), ArrayUtils.listOf(new String[]{"", "0", "⌫"})}
        ).iterator();
        while (padRows.hasNext()) {
            Iterable pinRow = (List) padRows.next();
            LinearLayout row = Strings.createLayout(0, activity);
            Iterator pinKeys = pinRow.iterator();
            int idx = 0;
            while (pinKeys.hasNext()) {
                int idx2 = idx + 1;
                if (idx < 0) { ArrayUtils.throwIndexOverflow(); throw null; }
                String key = (String) pinKeys.next();
                // Width 0 with weight 1 splits each row into three equal-width cells, each 58 dp
                // tall.
                LinearLayout.LayoutParams pinKeyLp = new LinearLayout.LayoutParams(0, dp(58), 1.0f);
                if (idx > 0) pinKeyLp.leftMargin = dp(10);
                if (PlayerUtils.equalsNullable(key, "")) {
                    row.addView(new View(activity), pinKeyLp);
                } else if (PlayerUtils.equalsNullable(key, "⌫")) {
                    ImageView backspaceKey = new ImageView(activity);
                    backspaceKey.setImageResource(R.drawable.ic_media_backspace);
                    backspaceKey.setImageTintList(ColorStateList.valueOf(ThemeColors.textColor()));
                    backspaceKey.setScaleType(ImageView.ScaleType.CENTER);
                    backspaceKey.setContentDescription(activity.getString(R.string.pin_erase));
                    backspaceKey.setBackground(ThemeColors.pressable(activity, true));
                    backspaceKey.setOnClickListener(new ClickActionListener(this, 0));
                    keyViews.add(backspaceKey);
                    row.addView(backspaceKey, pinKeyLp);
                } else {
                    TextView numKey = ThemeColors.createButton(activity, key, ButtonVariant.SECONDARY);
                    numKey.setTextSize(24);
                    numKey.setTypeface(Typeface.DEFAULT);
                    // Each digit button passes its own label to the dispatcher.
                    numKey.setOnClickListener(new ClickDispatcher(this, key, 9));
                    keyViews.add(numKey);
                    row.addView(numKey, pinKeyLp);
                }
                idx = idx2;
            }
            LinearLayout.LayoutParams rowLp = new LinearLayout.LayoutParams(-1, -2);
            rowLp.topMargin = dp(10);
            padLayout.addView(row, rowLp);
        }
        lp = new LinearLayout.LayoutParams(-1, -2);
        lp.topMargin = dp(8);
        content.addView(padLayout, lp);

        // Cancel button
        lp = new LinearLayout.LayoutParams(-1, dp(48));
        lp.topMargin = dp(20);
        content.addView(cancelView, lp);

        // Forgot PIN button (only when lock exists and not changing PIN)
        if (lock.hasPin() && !changingPin) {
            TextView forgotBtn = ThemeColors.createButton(activity, activity.getString(R.string.pin_forgot), ButtonVariant.QUIET);
            forgotBtn.setTextSize(14);
            forgotBtn.setBackground(ThemeColors.pressable(activity, true));
            forgotBtn.setPadding(dp(12), dp(10), dp(12), dp(10));
            forgotBtn.setOnClickListener(new ClickActionListener(this, 1));
            lp = new LinearLayout.LayoutParams(-1, -2);
            lp.topMargin = dp(6);
            content.addView(forgotBtn, lp);
        }

        // Wrap in ScrollView
        ScrollView scroll = new ScrollView(activity);
        scroll.setVerticalScrollBarEnabled(false);
        scroll.addView(content);

        dialog.setContentView(scroll);
        dialog.setOnKeyListener(new KeyEventDispatcher(this, 1));
        dialog.setOnCancelListener(new CancelHandler(this, 2));
        dialog.setOnDismissListener(new DismissHandler(this, 1));
        if (dialog.getWindow() != null) dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // FLAG_SECURE keeps the PIN pad out of screenshots and screen recordings.
        if (dialog.getWindow() != null) dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        dialog.show();

        // Limit dialog width
        if (dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            // The width is the screen width minus 36 dp, capped at 420 dp; for example, 1080 px at
            // density 3 gives min(1080 - 108, 1260) = 972 px.
            int maxWidth = activity.getResources().getDisplayMetrics().widthPixels - dp(36);
            int dialogWidth = Math.min(maxWidth, dp(420));
            window.setLayout(dialogWidth, -2);
        }

        // refreshUi runs after the pad is built, so keyViews and the dots exist when it sets their
        // state.
        refreshUi();
        // The ticker is posted, one second later, only in ENTER mode while a lockout is active.
        if (mode == PinStep.ENTER && refreshLockout()) {
            handler.postDelayed(lockoutTicker, 1000);
        }
    }

    /**
     * Returns true and shows a countdown while lock.lockedUntil() is non-null; the value is read as epoch
     * milliseconds.
     */
    public final boolean refreshLockout() {
        Long unlockAt = lock.lockedUntil();
        TextView status = statusView;
        if (unlockAt != null) {
            long remainingMs = unlockAt - System.currentTimeMillis();
            // Adding one rounds partial seconds up; for example, 61500 ms left gives 61 + 1 = 62,
            // shown as 1:02.
            long secs = (remainingMs / 1000) + 1;
            // The clamp keeps an expired time from showing zero or less; for example, -3000 ms
            // gives -2, which is shown as 0:01.
            if (secs < 1) secs = 1;
            status.setText(activity.getString(R.string.pin_locked, new Object[]{java.lang.String.format("%d:%02d", new Object[]{Long.valueOf(secs / 60), Long.valueOf(secs % 60)})}));
            // The tag marks the status text as the lockout message, so a later call clears only
            // that text and leaves other errors in place.
            status.setTag("locked");
            return true;
        }
        // The lockout has ended, so the message is cleared only if this method set it.
        if (PlayerUtils.equalsNullable(status.getTag(), "locked")) {
            status.setText("");
            status.setTag(null);
        }
        return false;
    }

    public final TextView makeTextView(int textSizeSp, boolean bold) {
        TextView tv = new TextView(activity);
        tv.setText("");
        tv.setTextSize(textSizeSp);
        tv.setTextColor(ThemeColors.textColor());
        if (bold) tv.setTypeface(Typeface.DEFAULT_BOLD);
        return tv;
    }

    public final void refreshUi() {
        int modeTitle;
        switch (mode) {
            case ENTER:
                modeTitle = changingPin ? R.string.pin_enter_current : R.string.pin_enter;
                break;
            case CREATE:
                // The create-new title is used only when changing an existing PIN; first-time
                // creation uses the plain create title.
                modeTitle = (changingPin && lock.hasPin()) ? R.string.pin_create_new : R.string.pin_create;
                break;
            case REPEAT:
                modeTitle = R.string.pin_repeat;
                break;
            case CREATE_DECOY:
                modeTitle = R.string.pin_decoy_create;
                break;
            case REPEAT_DECOY:
                modeTitle = R.string.pin_decoy_repeat;
                break;
            default:
                throw new IllegalEnumException();
        }
        Context ctx = this.activity;
        String titleText = ctx.getString(modeTitle);
        titleView.setText(titleText);

        descriptionView.setVisibility(mode == PinStep.ENTER ? View.GONE : View.VISIBLE);
        // Decoy steps explain the decoy PIN and other steps warn about creating a PIN; the view is
        // hidden in ENTER regardless.
        descriptionView.setText(mode.getSettingDecoyPin() ? R.string.pin_decoy_description : R.string.pin_create_warning);

        // In the decoy steps the cancel button reads as a skip.
        int cancelLabel = mode.getSettingDecoyPin() ? R.string.pin_decoy_skip : R.string.cancel;
        cancelView.setText(cancelLabel);
        cancelView.setEnabled(!inputLocked);

        LinearLayout row = dotsRow;
        for (int i = 0; i < row.getChildCount(); i++) {
            View dot = row.getChildAt(i);
            // Example: with two digits entered, dots 0 and 1 get the filled accent background and
            // dots 2 and 3 get the outlined one.
            if (i < entered.length()) {
                dot.setBackground(ThemeColors.roundedBackground(ctx, ThemeColors.accentColor(), 8, null));
            } else {
                dot.setBackground(ThemeColors.roundedBackground(ctx, 0, 8, Integer.valueOf(ThemeColors.mutedTextColor())));
            }
        }
        row.setContentDescription(ctx.getString(R.string.pin_digits_entered, entered.length(), 4));

        // Keys work only when input is not blocked and, in ENTER mode, no lockout is active; the
        // other modes ignore the lockout.
        boolean unlocked = !inputLocked && (mode != PinStep.ENTER || lock.lockedUntil() == null);
        for (View keyView : keyViews) {
            keyView.setEnabled(unlocked);
            keyView.setAlpha(unlocked ? 1.0f : 0.45f);
        }
    }

}
