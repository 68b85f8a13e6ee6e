/*
 * Closed lifecycle state that carries an optional cause. Equality compares causes with
 * PlayerUtils.equalsNullable, and toString prints the cause.
 */
package unnamed;

public final class ClosedState extends LifecycleState {
    public final Throwable cause;

    public ClosedState(Throwable th) {
        this.cause = th;
    }

    @Override
    public final boolean equals(Object other) {
        if ((other instanceof ClosedState) && PlayerUtils.equalsNullable(this.cause, ((ClosedState) other).cause)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // A null cause hashes to 0, so a null cause can still be hashed.
        Throwable th = this.cause;
        return th != null ? th.hashCode() : 0;
    }

    @Override
    public final String toString() {
        return "Closed(" + this.cause + ")";
    }
}
