/*
 * DRM session manager for which any format with t set yields code 1 and an l50 wrapping an error.
 * Formats without t yield 0 and no session.
 */
package unnamed;

import android.os.Looper;

public final class UnsupportedDrmSessionManager implements n30 {
    @Override
    public final int g(ac0 format) {
        return format.t != null ? 1 : 0;
    }

    @Override
    public final g30 d(j30 events, ac0 format) {
        if (format.t == null) {
            return null;
        }
        return new l50(new f30(new bb2(), 6001));
    }

    @Override
    public final void f(Looper looper, bi1 id) {
    }
}
