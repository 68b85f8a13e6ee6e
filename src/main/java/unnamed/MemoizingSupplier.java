/*
 * Wraps a Supplier so that the delegate runs at most once per instance and its result is reused,
 * using double-checked locking on a private lock.
 */
package unnamed;

import java.io.Serializable;

public final class MemoizingSupplier implements Supplier, Serializable {

    public final Supplier delegate;
    /**
     * The volatile write of initialized comes after value is set, so a thread that reads true also
     * sees the value.
     */
    public transient volatile boolean initialized;
    public transient Object value;

    public final transient Object lock = new Object();

    public MemoizingSupplier(Supplier supplier) {
        this.delegate = supplier;
    }

    /**
     * value and lock are transient, so deserialisation returns a fresh, uncomputed wrapper around
     * the same delegate.
     */
    private Object readResolve() {
        return new MemoizingSupplier(this.delegate);
    }

    @Override
    public final Object get() {
        // The unsynchronised first check lets calls after initialisation skip the lock entirely.
        if (!this.initialized) {
            synchronized (this.lock) {
                if (!this.initialized) {
                    Object t = this.delegate.get();
                    this.value = t;
                    this.initialized = true;
                    return t;
                }
            }
        }
        return this.value;
    }

    @Override
    public final String toString() {
        Object sb;
        StringBuilder append = new StringBuilder("Suppliers.memoize(");
        // Shows the cached value once it has been computed, and the delegate before that.
        if (this.initialized) {
            StringBuilder append2 = new StringBuilder("<supplier that returned ");
            append2.append(this.value);
            append2.append(">");
            sb = append2.toString();
        } else {
            sb = this.delegate;
        }
        return append.append(sb).append(")").toString();
    }
}
