/*
 * A list adapter that shows one row per label and marks the row at selectedIndex as selected with
 * its check view visible. Rows are inflated from exo_styled_sub_settings_list_item using the
 * parent control's context. Each bind attaches a SubSettingClickListener that carries this adapter
 * and the row position. values is kept alongside labels.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.hedgehog.grabber.R;

public final class SubSettingsAdapter extends RecyclerAdapter {
    public final ControlView parentView;
    public final String[] labels;
    public final float[] values;
    public int selectedIndex;

    public SubSettingsAdapter(ControlView parentView, String[] labels, float[] values) {
        super();
        this.parentView = parentView;
        this.labels = labels;
        this.values = values;
    }

    @Override
    public final int getItemCount() {
        // The row count comes only from labels, so entries in values beyond labels.length never
        // get a row.
        return labels.length;
    }

    @Override
    public final void onBindViewHolder(BaseViewHolder viewHolder, int i) {
        var holder = (SubSettingViewHolder) viewHolder;
        var tickView = holder.checkView;
        var root = holder.itemView;
        var labels = this.labels;
        // The bounds guard leaves the row's previous text in place for a position past the labels.
        if (i < labels.length) holder.textView.setText(labels[i]);
        if (i == selectedIndex) {
            root.setSelected(true);
            tickView.setVisibility(View.VISIBLE);
        } else {
            root.setSelected(false);
            // INVISIBLE keeps the space the check occupies, unlike GONE.
            tickView.setVisibility(View.INVISIBLE);
        }
        // A new listener is made on each bind, so it always carries the position this row is bound
        // to now.
        root.setOnClickListener(new SubSettingClickListener(this, i));
    }


    @Override
    public final BaseViewHolder onCreateViewHolder(ViewGroup parent) {
        var inflater = LayoutInflater.from(parentView.getContext());

        // attachToRoot is false because the list attaches the row itself.
        return new SubSettingViewHolder(inflater.inflate(R.layout.exo_styled_sub_settings_list_item, parent, false));
    }
}
