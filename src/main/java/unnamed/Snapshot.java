/*
 * Shares a RankedItem's entries and names lists rather than copying them, plus a value that starts
 * null.
 */
package unnamed;

import java.util.ArrayList;

public final class Snapshot {
    public final ArrayList entries;
    public final ArrayList names;
    public Object value;

    public Snapshot(RankedItem rankedItem) {
        this.entries = rankedItem.entries;
        this.names = rankedItem.names;
    }

}
