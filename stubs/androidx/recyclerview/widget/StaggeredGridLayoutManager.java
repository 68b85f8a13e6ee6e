// Stand-in for androidx.recyclerview.widget.StaggeredGridLayoutManager: it lays out no spans, so
// its gap check never finds a gap to fix.
package androidx.recyclerview.widget;

public class StaggeredGridLayoutManager {
    /** Checks the spans for gaps; true when a new layout was asked to fix one. */
    public boolean t0() {
        return false;
    }
}
