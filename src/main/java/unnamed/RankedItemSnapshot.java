/*
 * Copies the version and three list references from a RankedItem; the lists are shared, so later
 * changes to them show through.
 */
package unnamed;

import java.util.ArrayList;

public final class RankedItemSnapshot {

    // Fields
    public final int version;

    public final ArrayList entries;

    public final ArrayList panes;

    public final ArrayList tags;

    public RankedItemSnapshot(RankedItem state) {
        this.version = state.version;
        this.entries = state.entries;
        this.panes = state.panes;
        this.tags = state.tags;
    }
}
