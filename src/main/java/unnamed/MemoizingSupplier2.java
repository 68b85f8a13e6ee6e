/*
 * Calls the delegate at most once on success and caches its result using double-checked locking.
 * After the first call, the volatile delegate field is swapped for a shared sentinel, so later
 * gets skip the lock and return value. If the delegate throws, it is kept and the next get tries
 * again.
 */
package unnamed;

public final class MemoizingSupplier2 implements Supplier {

    public static final SentinelSupplier SENTINEL = new SentinelSupplier(8);

    public final Object lock = new Object();

    public volatile Supplier delegate;
    public Object value;

    public MemoizingSupplier2(Supplier delegate) {
        this.delegate = delegate;
    }

    @Override
    public final Object get() {
        Supplier delegate = this.delegate;
        SentinelSupplier SENTINEL = MemoizingSupplier2.SENTINEL;
        if (delegate != SENTINEL) {
            Object lock;
            lock = this.lock;
            synchronized (lock) {
                // The check is repeated under the lock so that two racing threads cannot both call
                // the delegate.
                if (this.delegate != SENTINEL) {
                    Object result = this.delegate.get();
                    this.value = result;
                    // Written after value, so a thread that sees the sentinel through this
                    // volatile field also sees value.
                    this.delegate = SENTINEL;
                    return result;
                }
            }
        }
        return this.value;
    }

    @Override
    public final String toString() {
        Object delegate = this.delegate;
        return "Suppliers.memoize(" + (delegate == SENTINEL ? "<supplier that returned " + this.value + ">" : delegate) + ")";
    }
}
