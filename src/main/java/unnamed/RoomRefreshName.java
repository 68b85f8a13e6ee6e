/*
 * Coroutine context element carrying a fixed refresh-tracker name, keyed by one shared ContextKey.
 */
package unnamed;

public final class RoomRefreshName extends AbstractKeyedElement {
    public static final ContextKey KEY = new ContextKey(10);
    public final String name;

    public RoomRefreshName() {
        super(KEY);
        this.name = "Room Invalidation Tracker Refresh";
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RoomRefreshName)) {
            return false;
        }
        RoomRefreshName that = (RoomRefreshName) other;
        // Only the name is compared, and it is fixed by the constructor, so all instances equal
        // one another.
        return Checks.equal(this.name, that.name);
    }

    public final int hashCode() {
        return this.name.hashCode();
    }

    public final String toString() {
        return "CoroutineName(" + this.name + ')';
    }
}
