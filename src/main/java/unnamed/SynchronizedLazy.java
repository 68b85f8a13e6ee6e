/*
 * Computes a value once, on the first getValue call, using double-checked locking with
 * AppStateHelper.kind24 as the not-yet-computed marker and the instance itself as the lock.
 */
package unnamed;

import java.io.Serializable;

public final class SynchronizedLazy implements LazyValue, Serializable {
        // Set to null once the value has been computed.
        public ValueProvider initializer;

        public volatile Object value;
        public final Object lock;

        public SynchronizedLazy(ValueProvider initializer) {
            this.initializer = initializer;
            this.value = AppStateHelper.kind24;
            this.lock = this;
        }

        @Override
        public final Object getValue() {
            // The fast path returns an already computed value through a volatile read, without
            // locking.
            Object t = value;
            if (t != AppStateHelper.kind24) {
                return t;
            }
            synchronized (lock) {
                t = value;
                // Checked again under the lock so that only one thread runs the provider; if
                // getValue2 throws, nothing is stored and the next call tries again.
                if (t == AppStateHelper.kind24) {
                    ValueProvider provider = initializer;
                    PlayerUtils.requireNotNull(provider);
                    Object computed = provider.getValue2();
                    value = computed;
                    initializer = null;
                    return computed;
                }
                return t;
            }
        }

        @Override
        public final String toString() {
            // Reports the value only once it is computed, so toString never triggers the
            // computation.
            return (value != AppStateHelper.kind24)
                    ? String.valueOf(getValue())
                    : "Lazy value not initialized yet.";
        }
    }
