/*
 * Wraps a required non-null Entry as a moved marker whose hash code and equality delegate to the
 * wrapped entry, so two MovedEntry values are equal exactly when their entries are equal.
 */
package unnamed;

public final class MovedEntry extends BrowserUtils {

    public final Entry entry;

    public MovedEntry(Entry moved) {
        PlayerUtils.requireNotNullParameter(moved, "entry");
        this.entry = moved;
    }

    @Override
    public final int hashCode() {
        return this.entry.hashCode();
    }

    @Override
    public final boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MovedEntry)) {
            return false;
        }
        final MovedEntry moved = (MovedEntry) other;
        return PlayerUtils.equalsNullable(this.entry, moved.entry);
    }

    @Override
    public final String toString() {
        return "Moved(entry=" + this.entry + ")";
    }
}
