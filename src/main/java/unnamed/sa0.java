package unnamed;

import android.util.SparseBooleanArray;

/** A set of int flags; a holds true for each flag in the set. */
public final class sa0 {
    public final SparseBooleanArray a;

    public sa0(SparseBooleanArray flags) {
        this.a = flags;
    }
}
