/*
 * Builds a dialog from code: the constructor lays out a bold title, a scrolling content area and a
 * button row; addOption and the addView variants fill the content, addButton fills the row, and
 * show hands the layout to HedgehogGrabberHelper to display. setInputView, setCustomView and
 * setView only forward to addView. dismiss, commit and build all just close the dialog.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * A centred dialog with a title, a list of options or other views, and a row of buttons. A button
 * closes the dialog unless its action answers false; an option's action closes it itself.
 */
public final class ChoiceDialogBuilder {
    public final Activity activity;
    public final Dialog dialog;
    public final LinearLayout root;
    /** The options and views, scrolled when they don't fit. */
    public final LinearLayout content;
    public final LinearLayout buttons;

    public ChoiceDialogBuilder(Activity activity, String title) {
        this.activity = activity;
        dialog = new Dialog(activity);
        // Feature 1 is Window.FEATURE_NO_TITLE, so the only title is the TextView below; the
        // platform requires this request before the dialog's content is set.
        dialog.requestWindowFeature(1);
        root = HedgehogGrabberHelper.createDialogLayout(activity);
        TextView titleView = new TextView(activity);
        titleView.setText(title);
        titleView.setTextSize(20f);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextColor(ThemeColors.textColor());
        titleView.setPadding(0, 0, 0, ThemeColors.dp(activity, 14));
        root.addView(titleView);
        content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(content);
        // Height 0 with weight 1 gives the scroll area whatever height the title and buttons
        // leave, so a long list scrolls instead of pushing the buttons off screen.
        root.addView(scroll, new LinearLayout.LayoutParams(-1, 0, 1f));
        buttons = new LinearLayout(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        params.topMargin = ThemeColors.dp(activity, 18);
        // The button row sits last, under the scroll area, with an 18 dp gap above it.
        root.addView(buttons, params);
    }

    /** One choice; the current one is marked. */
    public void addOption(String label, boolean checked, ValueProvider action) {
        UiPalette palette = ThemeColors.palette();
        TextView row = new TextView(activity);
        // A checked row gets a tick prefix, bold accent-coloured text and an accent border; others
        // use the plain choice colours.
        row.setText(checked ? "✓  " + label : label);
        row.setTextSize(16f);
        row.setTextColor(checked ? ThemeColors.accentColor() : ThemeColors.textColor());
        if (checked) row.setTypeface(Typeface.DEFAULT_BOLD);
        int pad = ThemeColors.dp(activity, 14);
        row.setPadding(pad, pad, pad, pad);
        row.setBackground(ThemeColors.roundedBackground(activity, palette.colorFor(checked ? ThemeColor.selected : ThemeColor.choice), 12,
                checked ? ThemeColors.accentColor() : palette.colorFor(ThemeColor.choiceBorder)));
        // Whatever the action returns is ignored here, unlike a button's action.
        row.setOnClickListener(v -> action.getValue2());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        // A row gets an 8 dp gap above only when content already holds a child, whether an option
        // or an added view.
        if (content.getChildCount() > 0) params.topMargin = ThemeColors.dp(activity, 8);
        content.addView(row, params);
    }

    public void addView(View view, LinearLayout.LayoutParams params) {
        content.addView(view, params);
    }

    public void addView(View view) {
        content.addView(view, new LinearLayout.LayoutParams(-1, -2));
    }

    /**
     * Adds the view to the content area at full width and natural height, exactly as addView(View)
     * does.
     */
    public void setInputView(View view) {
        addView(view);
    }

    public static void setCustomView(ChoiceDialogBuilder builder, View view) {
        builder.addView(view);
    }

    public static void setView(ChoiceDialogBuilder builder, View view) {
        builder.addView(view);
    }

    public void addButton(String label, ButtonVariant variant, ValueProvider action) {
        TextView button = ThemeColors.createButton(activity, label, variant);
        button.setOnClickListener(v -> {
            // Only an explicit Boolean.FALSE keeps the dialog open; null, true or any other value
            // closes it.
            if (!Boolean.FALSE.equals(action.getValue2())) dismiss();
        });
        // Width 0 with weight 1 splits the row evenly among the buttons, each 48 dp tall; every
        // button after the first gets an 8 dp left gap.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ThemeColors.dp(activity, 48), 1f);
        if (buttons.getChildCount() > 0) params.leftMargin = ThemeColors.dp(activity, 8);
        buttons.addView(button, params);
    }

    public void show() {
        HedgehogGrabberHelper.showDialogWindow(activity, dialog, root);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    // Other names callers close the dialog by.
    public void commit() {
        dismiss();
    }

    public void build() {
        dismiss();
    }
}
