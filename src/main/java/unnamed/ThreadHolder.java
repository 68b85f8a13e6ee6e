/*
 * Adapts a fixed Thread to ThreadEventLoop by returning it from L().
 */
package unnamed;

public final class ThreadHolder extends ThreadEventLoop {
    public final Thread thread;

    public ThreadHolder(Thread thread) {
        this.thread = thread;
    }

    @Override // unnamed.ThreadEventLoop
    public final Thread L() {
        return this.thread;
    }
}
