/*
 * Reads top, bottom and height for a vertical list, or left, right and width for a horizontal one,
 * with the axis fixed at construction. getTotalSpace removes both paddings: a parent 1000 pixels
 * tall with 16 top and 24 bottom padding gives 960.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

/** Measures child edges along a list's scroll axis, vertical or horizontal, inside the parent's padding. */
public final class EdgeHelper {
    public final ViewGroup parent;
    public final boolean vertical;

    public EdgeHelper(ViewGroup parent, boolean vertical) {
        this.parent = parent;
        this.vertical = vertical;
    }

    /**
     * Returns the child's own bounds only; no margins or decoration insets are added.
     */
    public int getDecoratedStart(View child) {
        return vertical ? child.getTop() : child.getLeft();
    }

    public int getDecoratedEnd(View child) {
        return vertical ? child.getBottom() : child.getRight();
    }

    public int getStartAfterPadding() {
        return vertical ? parent.getPaddingTop() : parent.getPaddingLeft();
    }

    public int getTotalSpace() {
        return vertical ? parent.getHeight() - parent.getPaddingTop() - parent.getPaddingBottom()
                : parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
    }
}
