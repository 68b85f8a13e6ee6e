package unnamed;

import android.app.AlertDialog;

import app.hedgehog.grabber.ui.MediaPlayerActivity;

/** Keeps a shown player dialog placed while its content changes, as the info dialog's rows come in. */
public final class PlayerInfoCallback {
    public final MediaPlayerActivity activity;
    public final AlertDialog dialog;
    public final boolean top;

    public PlayerInfoCallback(MediaPlayerActivity activity, AlertDialog dialog, boolean top) {
        this.activity = activity;
        this.dialog = dialog;
        this.top = top;
    }

    public void refreshLayout() {
        if (dialog.isShowing()) {
            activity.positionDialog(dialog, null, 360, top);
        }
    }

    /** The content changed: the dialog is placed again for its new size. */
    public void notifyChanged() {
        refreshLayout();
    }
}
