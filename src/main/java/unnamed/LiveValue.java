package unnamed;

/**
 * An observable value. A value posted from any thread waits in pendingValue until a DelayedTask of
 * kind 2 sets it on the main thread.
 */
public final class LiveValue {
    public static final Object NOT_SET = new Object();
    public final Object lock = new Object();
    public volatile Object pendingValue = NOT_SET;
    public volatile Object value = NOT_SET;
    public boolean dispatching;
    public boolean dispatchInvalidated;
    public final WeakIterable observers = new WeakIterable();
}
