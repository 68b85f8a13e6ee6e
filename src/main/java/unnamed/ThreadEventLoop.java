package unnamed;

/** An event loop bound to one thread: L is that thread. */
public abstract class ThreadEventLoop extends LocalEventLoop {
    public abstract Thread L();
}
