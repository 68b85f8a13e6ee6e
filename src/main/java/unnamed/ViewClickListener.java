package unnamed;

import android.view.View;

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
        holder.adapter.onItemClick(holder.position);
    }
}
