package unnamed;

import android.view.View;

/** A list row: the view that an adapter binds and an item animator moves. */
public class BaseViewHolder {
    public final View itemView;

    public BaseViewHolder(View itemView) {
        this.itemView = itemView;
    }
}
