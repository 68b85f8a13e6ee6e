package unnamed;

import java.util.HashSet;
import java.util.Set;

/** Keys still being preloaded while the session is active; the listener hears when they are flushed. */
public final class PreloadSession {
    public boolean active;
    public final Set pending = new HashSet();
    public ActionSink listener;

    /** Tells the listener the keys still pending, up to timeUs (unset: all). */
    public void flush(long timeUs) {
        listener.accept(new HashSet(pending));
    }
}
