package unnamed;

import java.util.concurrent.Semaphore;

/** A pool of permits; release gives one back. */
public class PermitPool {
    public final Semaphore permits;

    public PermitPool(int permits) {
        this.permits = new Semaphore(permits);
    }

    public final void release() {
        permits.release();
    }
}
