package unnamed;

import android.view.View;
import android.view.ViewGroup;

/** Kind 14: a tap on a settings list row goes to its adapter with the row's position in the list. */
public final class ViewClickListener implements View.OnClickListener {
    public final ItemViewHolder holder;
    public final int kind;

    public ViewClickListener(ItemViewHolder holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        View row = holder.itemView;
        holder.adapter.onItemClick(((ViewGroup) row.getParent()).indexOfChild(row));
    }
}
