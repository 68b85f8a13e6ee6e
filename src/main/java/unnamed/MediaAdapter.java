/*
 * Turns a flat item list into rows of columns() cells, so list positions count rows, not items.
 * getView reuses a recycled row only when its tag records the same mode and column count.
 * Otherwise it builds a new row of list cells or tiles. It then binds each cell through the
 * panel's bindItem, or hides it when the row runs past the last item. The column count depends on
 * the list's current width, so every call recomputes it.
 */
package unnamed;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The rows of one library page. In LIST mode a row is one item; in TILES mode a row holds as many
 * tiles as fit the list's width.
 */
public final class MediaAdapter extends BaseAdapter {
    public final MediaLibraryPanel panel;
    public final boolean isPrivate;
    public List items = Collections.emptyList();

    public MediaAdapter(MediaLibraryPanel panel, boolean isPrivate) {
        this.panel = panel;
        this.isPrivate = isPrivate;
    }

    /** Items per row: one in a list, tiles at least 150 dp wide, and two at least. */
    public final int columns() {
        if (panel.viewMode != ViewMode.TILES) return 1;
        ListView list = isPrivate ? panel.privateList : panel.list;
        // A list not yet created counts as width 0, which still gives the two-column minimum.
        int width = list == null ? 0 : list.getWidth();
        // For example, if dp(150) returns 450 px, a 1080 px list gives 1080 / 450 = 2 columns and
        // a 1400 px list gives 3.
        return Math.max(2, width / panel.dp(150));
    }

    @Override
    public int getCount() {
        int columns = columns();
        // Rounds up so that a partly filled last row still counts: 7 items in 3 columns give (7 +
        // 2) / 3 = 3 rows.
        return (items.size() + columns - 1) / columns;
    }

    @Override
    public Object getItem(int position) {
        // A row reports its first item: position 2 with 3 columns gives item 6.
        return items.get(position * columns());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int columns = columns();
        // The mode key followed by the column count, which tells apart rows built for other
        // layouts.
        String shape = panel.viewMode.getKey() + columns;
        LinearLayout row;
        List<ItemViews> cells;
        // A reused row is kept only when it was built for the same mode and column count.
        if (convertView != null && shape.equals(((Pair3) convertView.getTag()).first)) {
            row = (LinearLayout) convertView;
            // The tag's second value is the list of cells built together with this row, in
            // left-to-right order.
            cells = (List<ItemViews>) ((Pair3) row.getTag()).second;
        } else {
            row = new LinearLayout(panel.activity);
            cells = new ArrayList<>();
            // Pairing the shape with the cells lets a recycled row be checked and rebound without
            // walking its children.
            row.setTag(new Pair3(shape, cells));
            for (int i = 0; i < columns; i++) {
                ItemViews cell = panel.viewMode == ViewMode.TILES ? createTile() : createRow();
                cells.add(cell);
                // Zero width with weight 1 splits the row's width equally among the cells.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, -2, 1f);
                if (i > 0) params.leftMargin = panel.dp(10);
                row.addView(cell.root, params);
            }
            row.setPadding(0, 0, 0, panel.dp(10));
        }
        for (int i = 0; i < columns; i++) {
            // Row 2 with 3 columns covers items 6, 7 and 8.
            int index = position * columns + i;
            ItemViews cell = cells.get(i);
            if (index < items.size()) {
                cell.root.setVisibility(View.VISIBLE);
                MediaLibraryPanel.bindItem(panel, cell, (MediaEntry2) items.get(index), isPrivate);
            } else {
                // INVISIBLE rather than GONE keeps the empty slots' space, so the filled cells of
                // a short last row stay as wide as those in full rows.
                cell.root.setVisibility(View.INVISIBLE);
            }
        }
        return row;
    }

    private ItemViews createRow() {
        LinearLayout root = new LinearLayout(panel.activity);
        root.setGravity(Gravity.CENTER_VERTICAL);
        root.setPadding(panel.dp(10), panel.dp(10), panel.dp(4), panel.dp(10));
        Triple thumb = panel.createThumbCard(10, null);
        // In list mode the thumbnail is fixed at 96 by 60 dp on the left.
        root.addView((View) thumb.first, new LinearLayout.LayoutParams(panel.dp(96), panel.dp(60)));
        LinearLayout texts = new LinearLayout(panel.activity);
        texts.setOrientation(LinearLayout.VERTICAL);
        TextView title = titleView();
        texts.addView(title);
        TextView details = panel.createText(13, "", false);
        details.setTextColor(ThemeColors.mutedTextColor());
        texts.addView(details);
        // The text column takes whatever width the thumbnail and the 40 dp menu button leave.
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(0, -2, 1f);
        textParams.leftMargin = panel.dp(12);
        root.addView(texts, textParams);
        ImageView menu = panel.createMoreButton();
        root.addView(menu, new LinearLayout.LayoutParams(panel.dp(40), panel.dp(40)));
        return new ItemViews(root, (View) thumb.first, (ImageView) thumb.second, title, details, menu, null);
    }

    private ItemViews createTile() {
        LinearLayout root = new LinearLayout(panel.activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(panel.dp(4), panel.dp(4), panel.dp(4), panel.dp(6));
        // Tiles pass 9/16 where list rows pass null, and the thumbnail spans the tile's full
        // width.
        Triple thumb = panel.createThumbCard(12, 9f / 16f);
        root.addView((View) thumb.first, new LinearLayout.LayoutParams(-1, -2));
        LinearLayout line = new LinearLayout(panel.activity);
        line.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout texts = new LinearLayout(panel.activity);
        texts.setOrientation(LinearLayout.VERTICAL);
        TextView title = titleView();
        texts.addView(title);
        TextView details = panel.createText(12, "", false);
        details.setTextColor(ThemeColors.mutedTextColor());
        texts.addView(details);
        line.addView(texts, new LinearLayout.LayoutParams(0, -2, 1f));
        ImageView menu = panel.createMoreButton();
        // The menu button sits beside the tile's texts, under the thumbnail, rather than at the
        // row's end.
        line.addView(menu, new LinearLayout.LayoutParams(panel.dp(36), panel.dp(36)));
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(-1, -2);
        lineParams.topMargin = panel.dp(6);
        root.addView(line, lineParams);
        return new ItemViews(root, (View) thumb.first, (ImageView) thumb.second, title, details, menu, null);
    }

    /**
     * List rows and tiles both use this title, which wraps to two lines and ends in an ellipsis
     * when the text is longer.
     */
    private TextView titleView() {
        TextView title = panel.createText(15, "", true);
        title.setMaxLines(2);
        title.setEllipsize(TextUtils.TruncateAt.END);
        return title;
    }
}
