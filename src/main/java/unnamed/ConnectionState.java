/*
 * Pulls a media-button key event out of an Intent and decides how a controller's request is
 * answered. requestFrame completes with TRUE at once outside API levels 31 and 32. On those levels
 * it hands the work to the holder's main handler when called off the main thread. On the main
 * thread it completes with TRUE if the holder's notification holder is active, and otherwise
 * defers to dispatchRequest.
 */
package unnamed;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

import java.util.Objects;

public final class ConnectionState {
    public final MediaSessionHolder holder;

    public ConnectionState(MediaSessionHolder mediaSessionHolder) {
        this.holder = mediaSessionHolder;
    }

    /**
     * Returns null when there are no extras, no KEY_EVENT entry, or reading fails; a non-KeyEvent
     * value fails the cast inside the try, so it is logged and also gives null.
     */
    public static KeyEvent extractKeyEvent(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            try {
                if (extras.containsKey("android.intent.extra.KEY_EVENT")) {
                    return (KeyEvent) extras.getParcelable("android.intent.extra.KEY_EVENT");
                }
            } catch (RuntimeException e) {
                MediaUtils3.logWarningWithCause("DefaultActionFactory", "Failed to get parcelable key event", e);
            }
        }
        return null;
    }

    public FrameSource requestFrame(ControllerRecord controllerRecord) {
        if (Build.VERSION.SDK_INT < 31 || Build.VERSION.SDK_INT >= 33) {
            return FutureUtils.completed(Boolean.TRUE);
        }
        // Off the main thread the request is re-posted to the holder's handler
        if (Looper.myLooper() != Looper.getMainLooper()) {
            ActionTask2 actionTask2 = new ActionTask2(this, controllerRecord, 15);
            Handler handler = this.holder.mainHandler;
            Objects.requireNonNull(handler);
            // The PendingResult is handed back to the caller before the posted ResultTask runs on
            // the handler's thread.
            PendingResult pendingResult = new PendingResult();
            pendingResult.task = new ResultTask(pendingResult, actionTask2);
            handler.post(pendingResult);
            return pendingResult;
        }
        if (this.holder.getNotificationHolder(null).isActive) {
            return FutureUtils.completed(Boolean.TRUE);
        }
        return this.holder.dispatchRequest(controllerRecord, true);
    }
}
