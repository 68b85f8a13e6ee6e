/*
 * A RecyclerView adapter for settings rows backed by three parallel arrays indexed by position.
 * Each bind records the position on its holder, and onItemClick passes a position on to onSelect.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import app.hedgehog.grabber.R;

/** The settings list of a control view: one row a setting, its current value below and its icon; a tap goes to onSelect. */
public final class ItemListAdapter extends RecyclerAdapter {
    public final String[] titles;
    public final String[] values;
    public final int[] icons;
    public final Transformer onSelect;

    public ItemListAdapter(String[] titles, String[] values, int[] icons, Transformer onSelect) {
        this.titles = titles;
        this.values = values;
        this.icons = icons;
        this.onSelect = onSelect;
    }

    @Override
    public int getItemCount() {
        // titles sets the row count, so values and icons must be at least as long or binding
        // throws.
        return titles.length;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ItemViewHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.exo_styled_sub_settings_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        ItemViewHolder row = (ItemViewHolder) holder;
        // Rebinding overwrites the position, since a recycled holder may have shown another row.
        row.position = position;
        row.titleView.setText(titles[position]);
        row.subtitleView.setText(values[position]);
        row.iconView.setImageResource(icons[position]);
    }

    public void onItemClick(int position) {
        onSelect.transform(position);
    }
}
