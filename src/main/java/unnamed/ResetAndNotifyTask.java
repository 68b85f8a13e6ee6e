/*
 * Runnable that clears a shared AtomicBoolean and then calls ClockAdapter.apply on the owner's
 * context with its two stored flags.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ResetAndNotifyTask implements Runnable {
    public final ThrottledUpdater owner;
    public final AtomicBoolean running;
    public final boolean notifyOnly;
    public final boolean reset;

    public ResetAndNotifyTask(ThrottledUpdater throttledUpdater, AtomicBoolean atomicBoolean, boolean notifyOnly, boolean reset) {
        this.owner = throttledUpdater;
        this.running = atomicBoolean;
        this.notifyOnly = notifyOnly;
        this.reset = reset;
    }

    @Override
    public final void run() {
        ThrottledUpdater throttledUpdater = this.owner;
        throttledUpdater.getClass();
        // The flag is cleared before apply, so it already reads false while apply runs and stays
        // false if apply throws; getClass above only makes a null owner fail early, and
        // owner.context must be a ClockAdapter or the cast fails.
        this.running.set(false);
        ClockAdapter.apply((ClockAdapter) throttledUpdater.context, this.notifyOnly, this.reset);
    }
}
