/*
 * Mutable holder pairing an Android Handler with an untyped payload, both initially null.
 */
package unnamed;

import android.os.Handler;

public final class HandlerHolder {
    public Handler handler;
    public Object payload;
}
