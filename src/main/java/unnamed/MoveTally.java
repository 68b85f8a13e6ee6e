/*
 * Immutable value holding four counters, compared by value, with hashing and a readable toString.
 * It also has default-argument helpers for copying and for building a tally from only total.
 */
package unnamed;

public final class MoveTally {
    public final int total;
    public final int moved;
    public final int copyFailed;
    public final int kept;

    public MoveTally(int total, int moved, int copyFailed, int kept) {
        this.total = total;
        this.moved = moved;
        this.copyFailed = copyFailed;
        this.kept = kept;
    }

    /**
     * Mask bits 2, 4 and 8 mark moved, copyFailed and kept as omitted, and omitted values are
     * taken from moveTally. Total always comes from moveTally. For example, mask 6 keeps moved and
     * copyFailed but uses the kept argument.
     */
    public static MoveTally copy$default(MoveTally moveTally, int moved, int copyFailed, int kept, int mask) {
        int total = moveTally.total;
        if ((mask & 2) != 0) {
            moved = moveTally.moved;
        }
        if ((mask & 4) != 0) {
            copyFailed = moveTally.copyFailed;
        }
        if ((mask & 8) != 0) {
            kept = moveTally.kept;
        }
        moveTally.getClass();
        return new MoveTally(total, moved, copyFailed, kept);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MoveTally)) {
            return false;
        }
        MoveTally that = (MoveTally) other;
        return this.total == that.total && this.moved == that.moved && this.copyFailed == that.copyFailed && this.kept == that.kept;
    }

    @Override
    public final int hashCode() {
        // Uses the same four fields as equals, so equal tallies get equal hashes.
        return Integer.hashCode(this.kept) + StringFormat.mixHash(this.copyFailed, StringFormat.mixHash(this.moved, Integer.hashCode(this.total) * 31, 31), 31);
    }

    @Override
    public final String toString() {
        return "MoveTally(total=" + this.total + ", moved=" + this.moved + ", copyFailed=" + this.copyFailed + ", kept=" + this.kept + ")";
    }

    // Default-argument constructor: bit 0 of mask means total was left out and becomes 0.
    public MoveTally(int total, int mask) {
        this((mask & 1) != 0 ? 0 : total, 0, 0, 0);
    }
}
