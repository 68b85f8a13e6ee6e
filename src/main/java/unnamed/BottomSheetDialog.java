/*
 * Builds a bottom sheet inside a full-screen, dimmed, untitled Dialog: a panel with rounded top
 * corners pinned to the bottom, holding a handle strip, an optional back button, title, subtitle
 * and icon, a scrolling body and an optional footer. The constructor builds the whole view tree
 * once. show() displays the dialog, marks the activity's content view as obscured for the first
 * sheet over it, and posts the mode-0 PanelRevealTask. dismissAnimated() slides the panel down and
 * then runs the mode-1 PanelRevealTask; viewShowCounts is shared by every sheet.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.hedgehog.grabber.R;

import java.util.WeakHashMap;

public final class BottomSheetDialog {
    public final Activity activity;
    public final Dialog dialog;
    public final MaxHeightLinearLayout sheetContainer;
    public boolean dismissing;
    public final View contentView;

    // How many sheets are currently shown over each content view
    public static final WeakHashMap<View, Integer> viewShowCounts = new WeakHashMap();

    /**
     * Bits of i2 null out optional arguments: 8 drops the subtitle str2, 16 the back action, 32
     * the footer, 64 the icon; title, body and activity are always used as passed. Example: i2 =
     * 72 (8 | 64) gives title, back button and footer, with no subtitle or icon.
     */
    public BottomSheetDialog(Activity activity, String str, LinearLayout linearLayout, String str2, ValueProvider lambda, LinearLayout linearLayout2, ImageView imageView, int i2) {
        if ((i2 & 8) != 0) {
            str2 = null;
        }
        ValueProvider actionTask = lambda;
        if ((i2 & 16) != 0) {
            actionTask = null;
        }
        LinearLayout linearLayout3 = linearLayout2;
        if ((i2 & 32) != 0) {
            linearLayout3 = null;
        }
        ImageView imageView2 = imageView;
        if ((i2 & 64) != 0) {
            imageView2 = null;
        }
        PlayerUtils.requireNotNullParameter(activity, "activity");
        this.activity = activity;
        this.dialog = new Dialog(activity);
        MaxHeightLinearLayout maxHeightLinearLayout = new MaxHeightLinearLayout(activity);
        maxHeightLinearLayout.maxHeight = Integer.MAX_VALUE;
        this.sheetContainer = maxHeightLinearLayout;
        this.contentView = activity.findViewById(android.R.id.content);
        // A back button already takes 44dp plus an 8dp margin before the title, so the title
        // starts 4dp in instead of 20dp.
        int startPadding = actionTask == null ? dpToPx(20) : dpToPx(4);
        LinearLayout titleColumn = Strings.createLinearLayout(1, activity);
        TextView titleView = HedgehogGrabberHelper.titleView(activity, str);
        titleView.setPadding(startPadding, 0, dpToPx(20), dpToPx(str2 == null ? 12 : 2));
        titleColumn.addView(titleView);
        if (str2 != null) {
            TextView textView = new TextView(activity);
            textView.setText(str2);
            textView.setTextSize(15.0f);
            textView.setTextColor(ThemeColors.secondaryTextColor());
            textView.setPadding(startPadding, 0, dpToPx(20), dpToPx(12));
            titleColumn.addView(textView);
        }
        // The title column takes all leftover width (width 0, weight 1) and the 48dp icon sits at
        // the end, raised 10dp by its negative top margin.
        if (imageView2 != null) {
            LinearLayout titleRow = Strings.createLinearLayout(0, activity);
            titleRow.addView(titleColumn, new LinearLayout.LayoutParams(0, -2, 1.0f));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dpToPx(48), dpToPx(48));
            layoutParams.rightMargin = dpToPx(8);
            layoutParams.topMargin = -dpToPx(10);
            titleRow.addView(imageView2, layoutParams);
            titleColumn = titleRow;
        }
        LinearLayout header = Strings.createLinearLayout(1, activity);
        if (imageView2 != null) {
            // Without this the part of the icon pushed above the row by the negative margin would
            // be clipped.
            header.setClipChildren(false);
            titleColumn.setClipChildren(false);
        }
        FrameLayout frameLayout = new FrameLayout(activity);
        View view = new View(activity);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(ThemeColors.palette().getColor(ThemeColor.sheetHandle));
        gradientDrawable.setCornerRadius(dpToPx(2));
        view.setBackground(gradientDrawable);
        frameLayout.addView(view, new FrameLayout.LayoutParams(dpToPx(40), dpToPx(4), 17));
        header.addView(frameLayout, new LinearLayout.LayoutParams(-1, dpToPx(28)));
        if (actionTask == null) {
            header.addView(titleColumn);
        } else {
            LinearLayout backRow = Strings.createLinearLayout(0, activity);
            TextView textView2 = new TextView(activity);
            textView2.setText(activity.getString(R.string.settings_back));
            textView2.setContentDescription(activity.getString(R.string.settings_back_description));
            textView2.setTextSize(30.0f);
            textView2.setTextColor(ThemeColors.accentColor());
            textView2.setGravity(17);
            textView2.setIncludeFontPadding(false);
            textView2.setBackground(ThemeColors.selectableBackground(activity, false));
            textView2.setOnClickListener(new ActionClickListener3(this, actionTask, 0));
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(dpToPx(44), dpToPx(40));
            layoutParams2.leftMargin = dpToPx(8);
            backRow.addView(textView2, layoutParams2);
            backRow.addView(titleColumn, new LinearLayout.LayoutParams(0, -2, 1.0f));
            header.addView(backRow);
        }
        header.setOnTouchListener(new SheetTouchListener(this));
        this.sheetContainer.setOrientation(1);
        // Panel height stays between half and 88% of the display height: on a 2000px display,
        // 1000px to 1760px.
        this.sheetContainer.maxHeight = (int) (activity.getResources().getDisplayMetrics().heightPixels * 0.88f);
        this.sheetContainer.setMinimumHeight((int) (activity.getResources().getDisplayMetrics().heightPixels * 0.5f));
        GradientDrawable gradientDrawable2 = new GradientDrawable();
        gradientDrawable2.setColor(ThemeColors.surfaceColor());
        float dpToPx = dpToPx(24);
        // Radii go in pairs for top-left, top-right, bottom-right, bottom-left, so only the two
        // top corners are rounded.
        gradientDrawable2.setCornerRadii(new float[]{dpToPx, dpToPx, dpToPx, dpToPx, 0.0f, 0.0f, 0.0f, 0.0f});
        this.sheetContainer.setBackground(gradientDrawable2);
        this.sheetContainer.addView(header);
        ScrollView scrollView = new ScrollView(activity);
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.addView(linearLayout);
        // Height 0 with weight 1 gives the scroll view whatever the header and wrap-content footer
        // leave, so the footer stays visible while the body scrolls.
        this.sheetContainer.addView(scrollView, new LinearLayout.LayoutParams(-1, 0, 1.0f));
        if (linearLayout3 != null) {
            this.sheetContainer.addView(linearLayout3, new LinearLayout.LayoutParams(-1, -2));
        }
        this.sheetContainer.setOnApplyWindowInsetsListener(new NavigationInsetsListener(this, 0));
        // A clickable panel consumes taps inside it, so only taps on the dimmed area reach the
        // outer frame's click listener.
        this.sheetContainer.setClickable(true);
        this.dialog.requestWindowFeature(1);
        FrameLayout frameLayout2 = new FrameLayout(activity);
        frameLayout2.addView(this.sheetContainer, new FrameLayout.LayoutParams(-1, -2, 80));
        frameLayout2.setOnClickListener(new ClickListener(this, 3));
        this.dialog.setContentView(frameLayout2);
        this.dialog.setOnDismissListener(new DismissHandler(this, 0));
        this.dialog.setOnKeyListener(new KeyEventDispatcher(this, 0));
        Window window = this.dialog.getWindow();
        if (window != null) {
            // A transparent background lets the rounded corners show over the dim; -1,-1 fills the
            // screen, flag 2 with 0.6 darkens what is behind, and 768 (layout stable plus
            // hide-navigation layout) with a transparent bar lets content draw behind the
            // navigation bar.
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setLayout(-1, -1);
            window.setDimAmount(0.6f);
            window.addFlags(2);
            window.setWindowAnimations(0);
            window.getDecorView().setSystemUiVisibility(768);
            window.setNavigationBarColor(0);
        }
    }

    /**
     * Sets bottom padding to 8dp plus the navigation bar height and zeroes the other sides; API
     * 30+ reads the navigationBars inset, older releases the system window inset. Example: density
     * 2.0 and a 96px bar give 112px.
     */
    public static void applyNavigationBarInset(BottomSheetDialog sheet, View view, WindowInsets windowInsets) {
        PlayerUtils.requireNotNullParameter(view, "view");
        PlayerUtils.requireNotNullParameter(windowInsets, "insets");
        int systemWindowInsetBottom;
        if (Build.VERSION.SDK_INT >= 30) {
            systemWindowInsetBottom = windowInsets.getInsets(WindowInsets.Type.navigationBars()).bottom;
        } else {
            systemWindowInsetBottom = windowInsets.getSystemWindowInsetBottom();
        }
        view.setPadding(0, 0, 0, sheet.dpToPx(8) + systemWindowInsetBottom);
    }

    public final void dismissAnimated() {
        // Repeated back presses or taps start only one slide.
        if (this.dismissing || !this.dialog.isShowing()) {
            return;
        }
        this.dismissing = true;
        View view = this.sheetContainer;
        view.animate().translationY(view.getHeight()).setDuration(180L).withEndAction(new PanelRevealTask(this, 1)).start();
    }

    /**
     * Adds 0.5 before truncating to round: at density 1.5, 5dp is 7.5 + 0.5 = 8px; at density
     * 2.75, 20dp is 55.5, so 55px.
     */
    public final int dpToPx(int dp) {
        return (int) ((dp * this.activity.getResources().getDisplayMetrics().density) + 0.5f);
    }

    public final void show() {
        Dialog dialog = this.dialog;
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            ThemeColors.applyWindowStyle(window, true);
        }

        View view = this.contentView;
        if (view != null) {
            // For nested sheets over one content view, only the first (count 0 to 1) calls
            // setObscured; later ones just raise the count. The WeakHashMap holds its keys weakly,
            // so it does not keep a discarded view reachable.
            WeakHashMap<View, Integer> map = viewShowCounts;
            Integer num = (Integer) map.get(view);
            int intValue = num != null ? num : 0;
            if (intValue == 0) {
                ThemeColors.setObscured(view, true);
            }
            map.put(view, Integer.valueOf(intValue + 1));
        }

        View view2 = this.sheetContainer;
        // INVISIBLE, unlike GONE, keeps the panel in layout so it is still measured before the
        // posted task runs.
        view2.setVisibility(4);
        view2.post(new PanelRevealTask(this, 0));
    }
}
