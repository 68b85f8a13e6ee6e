/*
 * Keeps an activity's dialog window invisible until the activity has managed to place it, then
 * shows it by raising the window alpha from 0 to 1. The check runs before every draw. It skips any
 * dialog that is no longer the activity's current one, and it blocks drawing while positioning
 * fails.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import app.hedgehog.grabber.ui.MediaPlayerActivity;

public final class DialogFadeInListener implements ViewTreeObserver.OnPreDrawListener {
    public final MediaPlayerActivity activity;
    public final AlertDialog dialog;
    public final Integer dialogSize;
    public final boolean positionFlag;
    public final Window window;

    public DialogFadeInListener(MediaPlayerActivity activity, AlertDialog dialog, Integer dialogSize, boolean positionFlag, Window window) {
        this.activity = activity;
        this.dialog = dialog;
        this.dialogSize = dialogSize;
        this.positionFlag = positionFlag;
        this.window = window;
    }

    // Holds drawing back until the dialog has been positioned, then makes the transparent window visible.
    @Override
    public final boolean onPreDraw() {
        MediaPlayerActivity activity = this.activity;
        AlertDialog currentDialog = activity.dialog;
        AlertDialog dialog = this.dialog;
        // A stale or hidden dialog never blocks drawing. Returning true lets the frame draw
        // unchanged.
        if (currentDialog != dialog || !dialog.isShowing()) {
            return true;
        }
        // Returning false cancels this frame, so the next pre-draw pass tries to position the
        // dialog again.
        if (!activity.positionDialog(dialog, this.dialogSize, 360, this.positionFlag)) {
            return false;
        }
        Window window = this.window;
        // Only a window still at alpha 0 is revealed. Once it is visible, later passes just draw.
        if (window.getAttributes().alpha != 0.0f) {
            return true;
        }
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.alpha = 1.0f;
        window.setAttributes(attributes);
        // Cancels this frame so the next one draws at full opacity in the new position.
        return false;
    }
}
