/*
 * Builds a themed, scrollable popup menu tied to an anchor view. Callers fill the vertical content
 * layout with addHeader, addItem and addDivider, then call show. show places the window within a
 * Rect from the bounds provider and adds a layout-change listener to the anchor's root view.
 * updatePosition measures the content and places the window the first time, or moves an open
 * window when called with true.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import app.hedgehog.grabber.R;

public final class MenuPopup {
    public final Activity activity;
    public final View anchor;
    /**
     * Gives the Rect the popup must stay inside; it is read again on every updatePosition call.
     */
    public final ValueProvider bounds;
    public final LayoutChangeHandler layoutChangeListener;
    /**
     * Preferred width in pixels, from the dp width given to the constructor; updatePosition
     * narrows it when the bounds are too small.
     */
    public final int popupWidth;
    public final LinearLayout content;
    public ValueProvider boundsProvider;
    public final PopupWindow window;

    public MenuPopup(Activity activity, View view, int i, ValueProvider provider) {
        PlayerUtils.requireNotNullParameter(activity, "activity");
        PlayerUtils.requireNotNullParameter(view, "anchor");
        PlayerUtils.requireNotNullParameter(provider, "bounds");
        this.activity = activity;
        this.anchor = view;
        this.bounds = provider;
        LinearLayout linearLayout = Strings.createLayout(1, activity);
        linearLayout.setPadding(dp(8), dp(8), dp(8), dp(8));
        this.content = linearLayout;
        ScrollView scrollView = new ScrollView(activity);
        scrollView.setVerticalScrollBarEnabled(true);
        scrollView.setBackground(ThemeColors.roundedBackground(activity, ThemeColors.surfaceColor(), 15, ThemeColors.strokeColor()));
        scrollView.setElevation(dp(8));
        scrollView.setClipToOutline(true);
        scrollView.addView(linearLayout);
        this.popupWidth = dp(i);
        // Height -2 is WRAP_CONTENT at first; the window is focusable, so it takes touches and key
        // events while shown.
        PopupWindow popupWindow = new PopupWindow(scrollView, popupWidth, -2, true);
        // A transparent background lets the ScrollView's rounded, stroked background be the only
        // visible frame.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setElevation(dp(8));
        // Mode 2 is INPUT_METHOD_NOT_NEEDED, so the popup never brings up the soft keyboard.
        popupWindow.setInputMethodMode(2);
        this.window = popupWindow;
        this.layoutChangeListener = new LayoutChangeHandler(this, 0);
        this.boundsProvider = new FeatureFlagSupplier(0);
    }

    public final void dismiss() {
        if (this.window.isShowing()) {
            this.window.dismiss();
        }
    }

    public final int dp(int i) {
        // Rounds to the nearest pixel for positive input: at density 2.75, dp(8) = 8 * 2.75 + 0.5
        // = 22.5, truncated to 22.
        return (int) ((i * this.activity.getResources().getDisplayMetrics().density) + 0.5f);
    }

    public final void addHeader(String text, boolean isUpperCase) {
        TextView textView = new TextView(this.activity);
        textView.setText(text);
        textView.setTextSize(12.0f);
        textView.setAllCaps(isUpperCase);
        if (isUpperCase) {
            textView.setLetterSpacing(0.06f);
        } else {
            textView.setMaxLines(1);
            textView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        }
        textView.setTextColor(ThemeColors.primaryTextColor());
        // The first child gets 4dp of top padding and later headers get 8dp, to keep them apart
        // from rows above.
        textView.setPadding(dp(8), dp(this.content.getChildCount() == 0 ? 4 : 8), dp(8), dp(4));
        // Value 2 is IMPORTANT_FOR_ACCESSIBILITY_NO, so screen readers skip headers.
        textView.setImportantForAccessibility(2);
        this.content.addView(textView);
    }

    /**
     * A null selected marks a plain action row: it gets no state description, a secondary icon
     * tint and muted text. TRUE gives bold text, primary colors and a trailing check icon. FALSE
     * gives the not-selected state description with plain styling.
     */
    public final void addItem(int res, String text, Boolean selected, ValueProvider action) {
        Context context = this.activity;
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(0);
        // Gravity 16 is CENTER_VERTICAL, centering icon and text within the 48dp minimum height.
        linearLayout.setGravity(16);
        linearLayout.setMinimumHeight(dp(48));
        linearLayout.setPadding(dp(8), dp(6), dp(8), dp(6));
        linearLayout.setBackground(ThemeColors.selectableBackground(context, true));
        linearLayout.setClickable(true);
        linearLayout.setFocusable(true);
        linearLayout.setContentDescription(text);
        // setStateDescription exists only from API 30, so older devices get just the content
        // description.
        if (selected != null && Build.VERSION.SDK_INT >= 30) {
            linearLayout.setStateDescription(context.getString(selected.booleanValue() ? R.string.menu_state_selected : R.string.menu_state_not_selected));
        }
        linearLayout.setOnClickListener(new ClickDispatcher(this, action, 0));
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(res);
        imageView.setImageTintList(ColorStateList.valueOf(PlayerUtils.equalsNullable(selected, Boolean.TRUE) ? ThemeColors.primaryTextColor() : ThemeColors.secondaryTextColor()));
        // The child views are hidden from accessibility, so the row is read once as its content
        // description plus state.
        imageView.setImportantForAccessibility(2);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dp(20), dp(20));
        layoutParams.rightMargin = dp(12);
        linearLayout.addView(imageView, layoutParams);
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextSize(15.0f);
        textView.setTextColor(PlayerUtils.equalsNullable(selected, Boolean.TRUE) ? ThemeColors.primaryTextColor() : ThemeColors.mutedTextColor());
        if (PlayerUtils.equalsNullable(selected, Boolean.TRUE)) {
            textView.setTypeface(Typeface.DEFAULT_BOLD);
        }
        textView.setImportantForAccessibility(2);
        // Width 0 with weight 1 makes the label fill the leftover space, pushing the check icon to
        // the row's end.
        linearLayout.addView(textView, new LinearLayout.LayoutParams(0, -2, 1.0f));
        if (PlayerUtils.equalsNullable(selected, Boolean.TRUE)) {
            ImageView imageView2 = new ImageView(context);
            imageView2.setImageResource(R.drawable.ic_media_check);
            imageView2.setImageTintList(ColorStateList.valueOf(ThemeColors.primaryTextColor()));
            imageView2.setImportantForAccessibility(2);
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(dp(20), dp(20));
            layoutParams2.leftMargin = dp(8);
            linearLayout.addView(imageView2, layoutParams2);
        }
        this.content.addView(linearLayout, new LinearLayout.LayoutParams(-1, -2));
    }

    public final void addDivider() {
        View view = new View(this.activity);
        view.setBackgroundColor(ThemeColors.palette().color(ThemeColor.sectionBorder));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, dp(1));
        layoutParams.setMargins(0, dp(6), 0, dp(6));
        this.content.addView(view, layoutParams);
    }

    public final void show() {
        View view = this.anchor;
        // Window coordinates of a detached anchor mean nothing, so show does nothing until the
        // anchor is attached.
        if (!view.isAttachedToWindow()) {
            return;
        }
        this.window.setOnDismissListener(new DismissHandler(this));
        // false makes updatePosition set the size and call showAtLocation rather than update an
        // open window.
        updatePosition(false);
        view.getRootView().addOnLayoutChangeListener(this.layoutChangeListener);
    }

    // Places the popup below the anchor if it fits, else above it, else on the side with more room.
    public final void updatePosition(boolean z) {
        int t;
        View view = this.anchor;
        // An anchor that is detached or hidden would leave the popup pointing at nothing, so it is
        // dismissed instead.
        if (!view.isAttachedToWindow() || !view.isShown()) {
            dismiss();
            return;
        }
        Rect rect = (Rect) this.bounds.getValue2();
        // The usable area is the bounds inset by 12dp left and right and 8dp top and bottom.
        int dp = dp(12);
        int i = rect.left + dp;
        int dp2 = rect.top + dp(8);
        int i2 = rect.right - dp;
        int dp3 = rect.bottom - dp(8);
        int i3 = i2 - i;
        int i4 = this.popupWidth;
        if (i4 > i3) {
            i4 = i3;
        }
        // The content is measured at an EXACTLY width and an UNSPECIFIED height, giving its full
        // natural height before any clipping.
        int makeMeasureSpec = View.MeasureSpec.makeMeasureSpec(i4, 1073741824);
        int makeMeasureSpec2 = View.MeasureSpec.makeMeasureSpec(0, 0);
        LinearLayout linearLayout = this.content;
        linearLayout.measure(makeMeasureSpec, makeMeasureSpec2);
        int[] iArr = {0, 0};
        view.getLocationInWindow(iArr);
        int i5 = iArr[0];
        int i6 = iArr[1];
        int width = view.getWidth() + i5;
        int i7 = iArr[1];
        int height = view.getHeight() + i7;
        int measuredHeight = linearLayout.getMeasuredHeight();
        int dp4 = dp(6);
        // The popup's right edge lines up with the anchor's right edge, moved left to stay inside
        // the usable right edge, and pinned to the usable left edge if that goes too far. Example
        // with left 36, right 1044, width 600 and anchor right 1000: min(400, 444) = 400.
        int i8 = width - i4;
        int i9 = i2 - i4;
        if (i8 > i9) {
            i8 = i9;
        }
        if (i8 >= i) {
            i = i8;
        }
        // Below means starting 6dp under the anchor's bottom, and above means ending 6dp over its
        // top; i11 and i13 are the room on each side.
        int i10 = height + dp4;
        int i11 = dp3 - i10;
        int i12 = i6 - dp4;
        int i13 = i12 - dp2;
        if (measuredHeight <= i11) {
            t = i10;
        } else if (measuredHeight <= i13) {
            t = i12 - measuredHeight;
        } else if (i11 >= i13) {
            t = i10;
            measuredHeight = i11 < 0 ? 0 : i11;
        } else {
            t = dp2;
            measuredHeight = i13 < 0 ? 0 : i13;
        }
        PopupWindow popupWindow = this.window;
        if (!z) {
            popupWindow.setWidth(i4);
            popupWindow.setHeight(measuredHeight);
            // Gravity 8388659 is TOP | START, so x and t act as offsets from the window's
            // top-left, matching getLocationInWindow.
            popupWindow.showAtLocation(view, 8388659, i, t);
            return;
        }
        // On repositioning, the open window is moved and resized in place instead of shown again.
        popupWindow.update(i, t, i4, measuredHeight);
    }

}
