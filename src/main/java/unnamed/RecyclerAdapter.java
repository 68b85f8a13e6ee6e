package unnamed;

import android.view.ViewGroup;

/** A list's rows: how many there are, a holder for a new row, and a row bound to its position. */
public abstract class RecyclerAdapter {
    public abstract int getItemCount();

    public abstract BaseViewHolder onCreateViewHolder(ViewGroup parent);

    public abstract void onBindViewHolder(BaseViewHolder holder, int position);
}
