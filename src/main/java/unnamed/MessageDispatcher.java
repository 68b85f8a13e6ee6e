/*
 * Wraps an Android Handler so callers send, post and remove messages through one object. Each
 * obtained handler Message is paired with a PooledMessage taken from a static pool shared by every
 * instance.
 */
package unnamed;

import android.os.Handler;

import java.util.ArrayList;

public final class MessageDispatcher {
    public final Handler handler;
    public static final ArrayList pool;

    static {
        // Starts empty with room for 50; obtain takes from the end, so the most recently stored
        // wrapper is reused first.
        pool = new ArrayList(50);
    }

    public MessageDispatcher(Handler handler) {
        this.handler = handler;
    }

    public static PooledMessage obtain() {
        // Locking the pool itself lets several threads and dispatchers take from it; when it is
        // empty a new wrapper is made.
        synchronized (pool) {
            return pool.isEmpty() ? new PooledMessage() : ((PooledMessage) pool.remove(pool.size() - 1));
        }
    }

    public final void removeAll() {
        // A null token removes every pending callback and message on this handler, not only those
        // sent through this object.
        this.handler.removeCallbacksAndMessages(null);
    }

    public final void removeMessages(int what) {
        // A what of 0 fails the argument check before anything is removed.
        PlayerUtils.checkArgumentFlag(what != 0);
        this.handler.removeMessages(what);
    }

    public final boolean sendEmpty(int what) {
        return this.handler.sendEmptyMessage(what);
    }

    public final PooledMessage obtainMessage(int what, Object obj) {
        PooledMessage msg = MessageDispatcher.obtain();
        // The wrapper gets a Message already targeted at this handler.
        msg.message = this.handler.obtainMessage(what, obj);
        return msg;
    }

    public final PooledMessage obtainMessage(int what) {
        PooledMessage msg = MessageDispatcher.obtain();
        msg.message = this.handler.obtainMessage(what);
        return msg;
    }

    public final PooledMessage obtainMessage(int what, int arg1, int arg2) {
        PooledMessage msg = MessageDispatcher.obtain();
        msg.message = this.handler.obtainMessage(what, arg1, arg2);
        return msg;
    }

    public final boolean post(Runnable action) {
        return this.handler.post(action);
    }
}
