/*
 * Keeps the selected index and rebuilds the whole button grid in render whenever it changes. The
 * constructor renders once. A tap calls select, which stores the index, re-renders and then calls
 * onSelect. Callers place container in their own layout.
 */
package unnamed;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/** One option of several, as rows of equal buttons; the chosen one is drawn as primary. */
public final class OptionGroup {
    public final Context context;
    public final List<String> labels;
    public final int perRow;
    public final Transformer onSelect;
    public final LinearLayout container;
    /** The chosen option's index, or -1. */
    public int selected;

    public OptionGroup(Context context, List<String> labels, int selected, int perRow, Transformer onSelect) {
        this.context = context;
        this.labels = labels;
        this.selected = selected;
        this.perRow = perRow;
        this.onSelect = onSelect;
        this.container = new LinearLayout(context);
        this.container.setOrientation(LinearLayout.VERTICAL);
        // Rendering here fills container before it is attached, so the initial selection shows at
        // once.
        render();
    }

    public void select(int index) {
        selected = index;
        render();
        // onSelect runs after the redraw, so the new choice is already drawn as primary. It is
        // called even when the chosen option is tapped again.
        onSelect.transform(index);
    }

    public void render() {
        // Each render discards every old button, so no stale listener or highlight survives.
        container.removeAllViews();
        // Labels are cut into rows of perRow: 5 labels with perRow 2 give rows 0-1, 2-3 and 4.
        // perRow must be positive or start never advances.
        for (int start = 0; start < labels.size(); start += perRow) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setBaselineAligned(false);
            for (int i = start; i < Math.min(start + perRow, labels.size()); i++) {
                int index = i;
                TextView button = ThemeColors.createButton(context, labels.get(i), i == selected ? ButtonVariant.PRIMARY : ButtonVariant.SECONDARY);
                button.setMaxLines(1);
                button.setOnClickListener(v -> select(index));
                // Width 0 with weight 1 splits each row equally, so a lone button in a short last
                // row fills the whole row.
                LinearLayout.LayoutParams cell = new LinearLayout.LayoutParams(0, ThemeColors.dp(context, 48), 1.0f);
                if (i > start) {
                    // Margins go only between cells and between rows, never on the outer edges.
                    cell.leftMargin = ThemeColors.dp(context, 8);
                }
                row.addView(button, cell);
            }
            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(-1, -2);
            if (start > 0) {
                rowParams.topMargin = ThemeColors.dp(context, 8);
            }
            container.addView(row, rowParams);
        }
    }
}
