/*
 * Lazily builds a SparseEntry for each int key and keeps it.
 */
package unnamed;

import android.util.SparseArray;

import java.util.Set;

public final class SparseCache {
    public Set keys;
    public SparseArray entries;
    public int count;

    /**
     * The entries array must already be set. A second call with the same key returns the stored
     * instance instead of making a new one.
     */
    public final SparseEntry getOrCreate(int i) {
        SparseArray sparseArray = this.entries;
        SparseEntry sparseEntryGet = (SparseEntry) sparseArray.get(i);
        if (sparseEntryGet == null) {
            sparseEntryGet = new SparseEntry();
            sparseArray.put(i, sparseEntryGet);
        }
        return sparseEntryGet;
    }
}
