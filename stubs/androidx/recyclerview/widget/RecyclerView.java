// Stand-in for androidx.recyclerview.widget.RecyclerView: a plain ViewGroup keeping the item
// animator and the layout state that the project's adapter helper and animator runnables use.
package androidx.recyclerview.widget;

import android.content.Context;
import android.view.ViewGroup;
import unnamed.AnimatorBase;

public class RecyclerView extends ViewGroup {
    /** Item animator. */
    public AnimatorBase J;
    /** Whether a run of pending animations is posted. */
    public boolean j0;
    /** Whether items were added or removed since the last layout. */
    public boolean g0;
    public final State d0 = new State();

    public RecyclerView(Context context) {
        super(context);
    }

    /**
     * Items from positionStart on were removed. The stand-in keeps no view holders whose
     * positions would shift, so it only asks for a new layout.
     */
    public void K(int positionStart, int itemCount, boolean applyToPreLayout) {
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    public static class State {
        /** Items deleted while invisible since the previous layout. */
        public int b;
        /** Items the adapter holds. */
        public int itemCount;

        public int getItemCount() {
            return itemCount;
        }
    }
}
