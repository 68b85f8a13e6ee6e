/*
 * The row builds its own LinearLayout and fills it at construction. refresh clears and rebuilds
 * both buttons, so a change to checked shows only after refresh runs. Each button gets a
 * ToggleClickListener carrying the value it stands for.
 */
package unnamed;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A yes/no choice as two equal buttons, off then on; the one matching checked is drawn as primary. */
public final class ToggleRow {
    public final Context context;
    public final String offLabel;
    public final String onLabel;
    public final Listener listener;
    public final LinearLayout container;
    public boolean checked;

    public ToggleRow(Context context, String offLabel, String onLabel, boolean checked, Listener listener) {
        this.context = context;
        this.offLabel = offLabel;
        this.onLabel = onLabel;
        this.checked = checked;
        this.listener = listener;
        this.container = new LinearLayout(context);
        this.container.setBaselineAligned(false);
        refresh();
    }

    /** Draws both buttons again for the current value. */
    public void refresh() {
        container.removeAllViews();
        // i = 0 is the off button and i = 1 the on button. Both cells are 0 wide with weight 1, so
        // they split the width evenly, and only the second gets an 8 dp left margin as the gap.
        for (int i = 0; i < 2; i++) {
            boolean value = i == 1;
            TextView button = ThemeColors.createButton(context, value ? onLabel : offLabel, value == checked ? ButtonVariant.PRIMARY : ButtonVariant.SECONDARY);
            button.setOnClickListener(new ToggleClickListener(this, value));
            LinearLayout.LayoutParams cell = new LinearLayout.LayoutParams(0, ThemeColors.dp(context, 48), 1.0f);
            if (value) cell.leftMargin = ThemeColors.dp(context, 8);
            container.addView(button, cell);
        }
    }

    public interface Listener {
        void onToggled(boolean checked);
    }
}
