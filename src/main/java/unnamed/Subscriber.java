package unnamed;

import android.util.SparseBooleanArray;

/** One listener in a listener set: the events it was told of, and whether it was removed (done). */
public final class Subscriber {
    public final Object value;
    public final Flags listener = new Flags();
    public boolean done;
    public boolean notified;

    public Subscriber(Object value) {
        this.value = value;
    }

    /** The kinds of event told since the listener last heard of a finished iteration. */
    public static final class Flags {
        public final SparseBooleanArray flags = new SparseBooleanArray();

        public void onProgress(int flag) {
            flags.append(flag, true);
        }
    }
}
