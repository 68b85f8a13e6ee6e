package unnamed;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The bottom navigation between the app's sections. The downloads item shows the animated arrow
 * that runs while downloads do.
 */
public final class NavigationBar {
    public final Activity activity;
    public final LinearLayout container;
    public final TextView[] buttons;

    public NavigationBar(Activity activity, RefreshArrowDrawable downloadsIcon, Transformer onSelect) {
        this.activity = activity;
        container = new LinearLayout(activity);
        container.setBackgroundColor(ThemeColors.navBarColor());
        EnumEntries items = NavItem.getEntries();
        buttons = new TextView[items.size()];
        int iconSize = ThemeColors.dp(activity, 24);
        for (int i = 0; i < buttons.length; i++) {
            NavItem item = (NavItem) items.get(i);
            TextView button = new TextView(activity);
            button.setText(item.getLabel());
            button.setTextSize(12f);
            button.setGravity(Gravity.CENTER);
            Drawable icon = item == NavItem.DOWNLOADS ? downloadsIcon : activity.getDrawable(item.getIcon());
            icon.setBounds(0, 0, iconSize, iconSize);
            button.setCompoundDrawables(null, icon, null, null);
            button.setCompoundDrawablePadding(ThemeColors.dp(activity, 2));
            button.setPadding(0, ThemeColors.dp(activity, 8), 0, ThemeColors.dp(activity, 8));
            button.setOnClickListener(new ClickDispatcher(onSelect, item, 2));
            buttons[i] = button;
            container.addView(button, new LinearLayout.LayoutParams(0, -2, 1f));
        }
    }

    /** Marks the section shown now. */
    public final void setItem(NavItem selected) {
        for (int i = 0; i < buttons.length; i++) {
            int color = i == selected.ordinal() ? ThemeColors.accentColor() : ThemeColors.mutedTextColor();
            buttons[i].setTextColor(color);
            buttons[i].setCompoundDrawableTintList(ColorStateList.valueOf(color));
        }
    }
}
