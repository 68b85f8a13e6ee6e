/*
 * A gate that starts closed and can be opened only once. Threads wait on this object's monitor in
 * the await methods until open sets the flag and wakes every waiter. Nothing ever clears the flag,
 * so once the gate is open every later await returns at once.
 */
package unnamed;

import android.os.SystemClock;

public final class OneShotLatch {
    public final HandlerFactory clock;
    public boolean opened;

    public OneShotLatch() {
        this(HandlerFactory.INSTANCE);
    }

    public OneShotLatch(HandlerFactory handlerFactory) {
        this.clock = handlerFactory;
    }

    public final synchronized void await() throws InterruptedException {
        // The loop checks the flag again after each wakeup, so a spurious wakeup does not let a
        // caller through early.
        while (!this.opened) {
            this.clock.getClass();
            wait();
        }
    }

    /**
     * Interrupts are noted instead of thrown, and the thread's interrupt status is set again only
     * after the gate opens.
     */
    public final synchronized void awaitUninterruptibly() {
        boolean z;
        z = false;
        while (!this.opened) {
            try {
                this.clock.getClass();
                wait();
            } catch (InterruptedException unused) {
                z = true;
            }
        }
        if (z) {
            Thread.currentThread().interrupt();
        }
    }

    public final synchronized boolean awaitTimeout(long j) {
        boolean z;
        // A zero or negative timeout returns the current state without waiting.
        if (j <= 0) {
            z = false;
        } else {
            this.clock.getClass();
            long jElapsedRealtime = SystemClock.elapsedRealtime();
            z = false;
            long j2 = jElapsedRealtime + j;
            // If now + timeout overflows, the sum wraps below now, for example when the timeout is
            // Long.MAX_VALUE, and the call waits with no time limit.
            if (j2 < jElapsedRealtime) {
                awaitUninterruptibly();
            } else {
                while (!this.opened && jElapsedRealtime < j2) {
                    try {
                        this.clock.getClass();
                        // The wait uses the time still left, which is worked out again from the
                        // clock after every wakeup or interrupt.
                        wait(j2 - jElapsedRealtime);
                    } catch (InterruptedException unused) {
                        z = true;
                    }
                    this.clock.getClass();
                    jElapsedRealtime = SystemClock.elapsedRealtime();
                }
            }
        }
        if (z) {
            Thread.currentThread().interrupt();
        }
        // The result is the flag itself, so it is true if the gate opened, even if that happened
        // right at the deadline.
        return this.opened;
    }

    /**
     * Only the call that actually opens the gate returns true. Later calls return false and wake
     * no one.
     */
    public final synchronized boolean open() {
        if (this.opened) {
            return false;
        }
        this.opened = true;
        notifyAll();
        return true;
    }
}
