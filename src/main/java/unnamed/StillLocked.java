package unnamed;

/** A PIN entered during a lockout: it was not checked. */
public final class StillLocked extends MathUtils {
    public final long lockedUntil;

    public StillLocked(long lockedUntil) {
        this.lockedUntil = lockedUntil;
    }
}
