package unnamed;

import android.os.Handler;
import android.os.Looper;

/** Merged handlers, one per kind; kind 4 is a compat session callback's handler on the given looper. */
public final class SessionCallbackHandler extends Handler {
    public final Object a;
    public final int kind;

    public SessionCallbackHandler(Object a, Looper looper, int kind) {
        super(looper);
        this.a = a;
        this.kind = kind;
    }
}
