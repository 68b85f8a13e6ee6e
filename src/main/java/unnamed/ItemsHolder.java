package unnamed;

import android.os.Looper;

/** Holds a state that is read only on the thread of its looper. */
public final class ItemsHolder {
    public final Looper looper;
    public ItemsState state;

    public ItemsHolder(Looper looper, ItemsState state) {
        this.looper = looper;
        this.state = state;
    }

    public void checkThread() {
        if (Looper.myLooper() != looper) {
            throw new IllegalStateException("State is read on the wrong thread");
        }
    }
}
