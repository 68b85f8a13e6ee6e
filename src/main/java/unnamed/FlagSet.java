package unnamed;

import android.util.SparseBooleanArray;

/** A set of int flags; a holds true for each flag in the set. */
public final class FlagSet {
    public final SparseBooleanArray a;

    public FlagSet(SparseBooleanArray flags) {
        this.a = flags;
    }
}
