package unnamed;

/** An event loop bound to one thread: L is that thread. */
public abstract class b60 extends LocalEventLoop {
    public abstract Thread L();
}
