/*
 * Holds two handler slots and a pair of active and enabled flags, and posts work when the flags
 * change. refresh posts a single task to the background dispatcher when both flags are true.
 * Otherwise it posts a reset task there and schedules a second task on the main handler one second
 * later; the two tasks share one AtomicBoolean. setEnabled calls refresh only on a real change
 * while active.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;

import app.hedgehog.grabber.ui.MediaPlayerActivity;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ThrottledUpdater {
    public final Object backgroundHandler;
    public final Object context;
    public boolean active;
    public boolean enabled;
    public final Object mainHandler;

    public ThrottledUpdater(MediaPlayerActivity mediaPlayerActivity, Looper looper, HandlerFactory handlerFactory) {
        // Wraps the application context, not the activity, in a ClockAdapter.
        this.context = new ClockAdapter(mediaPlayerActivity.getApplicationContext(), 19);
        this.backgroundHandler = handlerFactory.createHandler(looper, null);
        this.mainHandler = handlerFactory.createHandler(Looper.getMainLooper(), null);
    }

    public ThrottledUpdater(Context context, String name, OpenHelperCallback callback, boolean active, boolean enabled) {
        PlayerUtils.requireNotNullParameter(context, "context");
        PlayerUtils.requireNotNullParameter(callback, "callback");
        this.context = context;
        this.backgroundHandler = name;
        this.mainHandler = callback;
        this.active = active;
        this.enabled = enabled;
    }

    public void refresh(boolean active, boolean enabled) {
        MessageDispatcher messageDispatcher = (MessageDispatcher) this.backgroundHandler;
        if (!active || !enabled) {
            // Starts true and is shared by both tasks posted below.
            AtomicBoolean atomicBoolean = new AtomicBoolean(true);
            ActionTask actionTask = new ActionTask(this, atomicBoolean, 25);
            ((MessageDispatcher) this.mainHandler).handler.postDelayed(actionTask, 1000L);
            messageDispatcher.post(new ResetAndNotifyTask(this, atomicBoolean, active, enabled));
            return;
        }
        messageDispatcher.post(new PinDialogRunnable(this, active, enabled, 1));
    }

    public void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            if (this.active) {
                refresh(true, enabled);
            }
        }
    }
}
