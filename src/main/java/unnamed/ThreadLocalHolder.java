/*
 * Gives each thread its own event loop, created for the current thread on first request and reused
 * afterwards.
 */
package unnamed;

public abstract class ThreadLocalHolder {
    public static final ThreadLocal LOCAL = new ThreadLocal();

    public static LocalEventLoop current() {
        ThreadLocal local = ThreadLocalHolder.LOCAL;
        LocalEventLoop loop = (LocalEventLoop) local.get();
        if (loop == null) {
            loop = new ThreadHolder(Thread.currentThread());
            local.set(loop);
        }
        return loop;
    }
}
