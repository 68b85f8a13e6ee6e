/*
 * Immutable value pairing a list of entries with a selected index and a weight, with equality,
 * hashing and text built from those three fields.
 */
package unnamed;

import java.util.List;

public final class Snapshot2 {
    
    
    public final List entries;
    
    public final int selectedIndex;
    
    
    public final long weight;
    
    public Snapshot2(final List entries, final int selectedIndex, final long weight) {
        super();
        this.entries = entries;
        this.selectedIndex = selectedIndex;
        this.weight = weight;
    }
    
    
    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Snapshot2)) {
            return false;
        }
        final Snapshot2 snapshot2 = (Snapshot2)o;
        // Entries are compared by list equality, so two snapshots holding equal but distinct lists
        // are equal.
        if (!PlayerUtils.equalsNullable(this.entries, snapshot2.entries)) {
            return false;
        }
        if (this.selectedIndex != snapshot2.selectedIndex) {
            return false;
        }
        if (this.weight != snapshot2.weight) {
            return false;
        }
        return true;
    }
    
    @Override
    public final int hashCode() {
        // Unlike equals, hashing dereferences entries directly, so a snapshot must hold a non-null
        // list to be hashed.
        final int hashCode = this.entries.hashCode();
        return StringFormat.combineHash(this.selectedIndex, hashCode * 31, 31) + Long.hashCode(this.weight);
    }
    
    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder("Snapshot(entries=");
        sb.append(this.entries);
        sb.append(", selectedIndex=");
        sb.append(this.selectedIndex);
        sb.append(", weight=");
        return Strings.appendLong(sb, this.weight, ")");
    }
}
