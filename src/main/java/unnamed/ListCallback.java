package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * What an adapter helper tells its list about applied changes. The list stand-in keeps no item
 * views to shift, so each change marks the structure changed or asks for a new layout.
 */
public final class ListCallback {
    public final RecyclerView recyclerView;

    public ListCallback(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public final void onDispatch(UpdateOp op) {
        recyclerView.requestLayout();
    }

    public final void offsetPositionsForAdd(int positionStart, int itemCount) {
        recyclerView.g0 = true;
        recyclerView.requestLayout();
    }

    public final void offsetPositionsForMove(int from, int to) {
        recyclerView.g0 = true;
        recyclerView.requestLayout();
    }

    public final void markItemsUpdated(int positionStart, int itemCount) {
        recyclerView.requestLayout();
    }
}
