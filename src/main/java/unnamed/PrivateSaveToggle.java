/*
 * Builds a clickable row with a check badge, a title and a detail line for saving privately, and
 * reports the selected state through the Transformer listener. The listener first receives false
 * from the constructor, matching the initial unselected state. Each click then goes through
 * ClickDispatcher to toggle, which flips the state, animates the badge, updates the accessibility
 * state on API 30+ and notifies the listener with the new value.
 */
package unnamed;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.hedgehog.grabber.R;
import app.hedgehog.grabber.ui.BaseActivity;

public final class PrivateSaveToggle {
    public final Activity activity;
    public final Transformer listener;
    public final LinearLayout rowLayout;
    public final CheckBadgeView checkBox;
    /**
     * Starts false, matching the Boolean.FALSE sent to the listener at the end of the constructor.
     */
    public boolean selected;

    public PrivateSaveToggle(BaseActivity baseActivity, Transformer checkedListener2) {
        PlayerUtils.requireNotNullParameter(baseActivity, "activity");
        this.activity = baseActivity;
        this.listener = checkedListener2;
        CheckBadgeView checkBadgeView = new CheckBadgeView(baseActivity);
        // The badge starts unchecked without animation, so nothing animates when the row first
        // appears.
        checkBadgeView.setCheckedAnimated(false, false);
        this.checkBox = checkBadgeView;
        LinearLayout row = new LinearLayout(baseActivity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // 16 is Gravity.CENTER_VERTICAL, which vertically centres the badge and the text column.
        row.setGravity(16);
        row.setPadding(dp(12), dp(10), dp(12), dp(10));
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(ThemeColors.surfaceColor());
        gradientDrawable.setCornerRadius((float) dp(10));
        row.setBackground(gradientDrawable);
        row.setClickable(true);
        row.setFocusable(true);
        row.setContentDescription(baseActivity.getString(R.string.private_save_toggle));
        LinearLayout.LayoutParams checkParams = new LinearLayout.LayoutParams(dp(22), dp(22));
        checkParams.rightMargin = dp(12);
        row.addView(this.checkBox, checkParams);
        LinearLayout linearLayout = new LinearLayout(baseActivity);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        TextView textView = new TextView(baseActivity);
        textView.setText(R.string.private_save_toggle);
        textView.setTextSize(15.0f);
        textView.setTextColor(ThemeColors.textColor());
        linearLayout.addView(textView);
        TextView textView2 = new TextView(baseActivity);
        textView2.setText(R.string.private_save_toggle_detail);
        textView2.setTextSize(13.0f);
        textView2.setTextColor(ThemeColors.mutedTextColor());
        linearLayout.addView(textView2);
        // A width of 0 with weight 1 makes the text column take all width the badge leaves; -2 is
        // WRAP_CONTENT for the height.
        row.addView(linearLayout, new LinearLayout.LayoutParams(0, -2, 1.0f));
        row.setOnClickListener(new ClickDispatcher(this, row, 12));
        this.rowLayout = row;
        checkedListener2.transform(Boolean.FALSE);
    }


    public static void toggle(PrivateSaveToggle privateSaveToggle, LinearLayout linearLayout) {
        // The state is flipped before the badge, the description and the listener are updated, so
        // all three see the new value.
        privateSaveToggle.selected = !privateSaveToggle.selected;
        CheckBadgeView checkBadgeView = privateSaveToggle.checkBox;
        int defaultState = CheckBadgeView.DEFAULT_STATE;
        checkBadgeView.setCheckedAnimated(privateSaveToggle.selected, true);
        // setStateDescription exists only from API 30, so older versions skip the spoken selected
        // or not-selected state.
        if (Build.VERSION.SDK_INT >= 30) {
           linearLayout.setStateDescription(
                   privateSaveToggle.activity.getString(
                           privateSaveToggle.selected ? R.string.menu_state_selected : R.string.menu_state_not_selected
                   )
           );
        }
        privateSaveToggle.listener.transform(privateSaveToggle.selected);
    }

    public final LinearLayout.LayoutParams createBottomParams() {
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, with a 12 dp gap below.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        params.bottomMargin = dp(12);
        return params;
    }

    public final int dp(int i) {
        // Converts dp to pixels with round-half-up. Example: at density 2.75, 10 dp is 27.5 + 0.5
        // = 28.0, giving 28 px.
        return (int) ((((float) i) * this.activity.getResources().getDisplayMetrics().density) + 0.5f);
    }
}
