package unnamed;

/** Hears that something it handed over was released. */
public interface ReleaseCallback {
    void release(Object obj);
}
