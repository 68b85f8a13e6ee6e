package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/** A lock of one permit that remembers its owner (OWNER updates it). */
public final class OwnedLock extends PermitPool {
    public static final AtomicReferenceFieldUpdater OWNER = AtomicReferenceFieldUpdater.newUpdater(OwnedLock.class, Object.class, "owner");
    public volatile Object owner;

    public OwnedLock() {
        super(1);
    }

    /** An owner given must be the one holding the lock; null unlocks whoever holds it. */
    public final void unlock(Object owner) {
        if (owner != null && OWNER.get(this) != owner) {
            throw new IllegalStateException("This mutex is not locked by " + owner);
        }
        OWNER.set(this, null);
        release();
    }
}
