package unnamed;

import android.view.View;
import android.view.ViewGroup;

/** Lays out a list's item views as children of one ViewGroup, each child at its item's position. */
public final class ListLayout {
    public final ViewGroup parent;

    public ListLayout(ViewGroup parent) {
        this.parent = parent;
    }

    public int getChildCount() {
        return parent.getChildCount();
    }

    /** The item position of a child view: its index in its parent. */
    public static int getPosition(View child) {
        return ((ViewGroup) child.getParent()).indexOfChild(child);
    }
}
