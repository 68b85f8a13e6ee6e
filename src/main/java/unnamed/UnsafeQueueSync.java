/*
 * Supplies the atomic primitives a future base class needs through sun.misc.Unsafe:
 * compare-and-swap on the future's state, value and waiter-list head, and plain stores into a
 * waiter's thread and next fields. Field offsets are resolved once at class load from the declared
 * fields of FutureBase and Waiter. takeState and takeWaiters swap in a terminal marker and return
 * what was there before. Only the first caller gets the prior state or list, and later callers get
 * the marker.
 */
package unnamed;

import java.security.AccessController;
import java.security.PrivilegedActionException;

import sun.misc.Unsafe;

public final class UnsafeQueueSync extends BaseUnsafeSync {
    public static final Unsafe UNSAFE;
    public static final long stateOffset;
    public static final long waiterHeadOffset;
    public static final long valueOffset;

    public static final long threadOffset;

    public static final long nextOffset;

    static {
        Unsafe instance;
        try {
            instance = Unsafe.getUnsafe();
        } catch (SecurityException unused) {
            try {
                instance = (Unsafe) AccessController.doPrivileged(new UnsafeAction());
            } catch (PrivilegedActionException e) {
                throw new RuntimeException("Could not initialize intrinsics", e.getCause());
            }
        }
        try {
            // Field names are looked up reflectively and must match the declared fields
            waiterHeadOffset = instance.objectFieldOffset(FutureBase.class.getDeclaredField("j"));
            stateOffset = instance.objectFieldOffset(FutureBase.class.getDeclaredField("i"));
            valueOffset = instance.objectFieldOffset(FutureBase.class.getDeclaredField("h"));
            threadOffset = instance.objectFieldOffset(Waiter.class.getDeclaredField("a"));
            nextOffset = instance.objectFieldOffset(Waiter.class.getDeclaredField("b"));
            UNSAFE = instance;
        } catch (NoSuchFieldException e2) {
            // A missing field fails class loading here rather than at the first compare-and-swap.
            throw new RuntimeException(e2);
        }
    }

    @Override // unnamed.BaseUnsafeSync
    public final boolean casState(FutureBase future, StateValue expect, StateValue update) {
        return UnsafeStateCas.compareAndSwap(UNSAFE, future, stateOffset, expect, update);
    }

    @Override // unnamed.BaseUnsafeSync
    public final boolean casValue(FutureBase future, Object obj, Object newValue) {
        return UnsafeValueCas.compareAndSwap(UNSAFE, future, valueOffset, obj, newValue);
    }

    @Override // unnamed.BaseUnsafeSync
    public final boolean casWaiters(FutureBase future, Waiter waiter, Waiter update) {
        return UnsafeWaitersCas.compareAndSwap(UNSAFE, future, waiterHeadOffset, waiter, update);
    }

    @Override 
    public final StateValue takeState(FutureBase future) {
        StateValue stateValue;
        StateValue stateValue2 = StateValue.CLOSED;
        do {
            stateValue = future.i;
            // If the state is already CLOSED it is returned with no compare-and-swap. A failed
            // swap means another thread changed the state first, so the loop rereads and retries.
            if (stateValue2 == stateValue) {
                break;
            }
        } while (!casState(future, stateValue, stateValue2));
        return stateValue;
    }

    @Override 
    public final Waiter takeWaiters(FutureBase future) {
        Waiter waiter;
        // Same swap-and-return loop as takeState, with RELEASED as the marker; it returns the list
        // head that was detached.
        Waiter waiter2 = Waiter.RELEASED;
        do {
            waiter = future.j;
            if (waiter2 == waiter) {
                break;
            }
        } while (!casWaiters(future, waiter, waiter2));
        return waiter;
    }

    @Override 
    public final void setNext(Waiter node, Waiter next) {
        // A plain store, without volatile ordering.
        UNSAFE.putObject(node, nextOffset, next);
    }

    @Override 
    public final void setThread(Waiter node, Thread newValue) {
        UNSAFE.putObject(node, threadOffset, newValue);
    }
}
