package unnamed;

import android.view.View;

/** A list row: the view that an adapter binds and an item animator moves. */
public class BaseViewHolder {
    public final View itemView;
    /** The position in the list that the adapter last bound this row to. */
    public int position = -1;

    public BaseViewHolder(View itemView) {
        this.itemView = itemView;
    }
}
