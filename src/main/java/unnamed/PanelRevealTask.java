/*
 * Runnable whose mode picks one action on a bottom sheet dialog. Mode 0 slides the sheet container
 * up from below over 220 ms; any other mode dismisses the dialog unless its activity is already
 * destroyed.
 */
package unnamed;

import android.view.View;

public final class PanelRevealTask implements Runnable {
    public final int mode;
    public final BottomSheetDialog host;

    public PanelRevealTask(BottomSheetDialog bottomSheetDialog, int i) {
        this.mode = i;
        this.host = bottomSheetDialog;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0: {
                BottomSheetDialog host = this.host;
                View container = host.sheetContainer;
                // The container starts offset by its own height, so it sits off the bottom before
                // it is made visible and animated to 0.
                container.setTranslationY(container.getHeight());
                View sheet = host.sheetContainer;
                sheet.setVisibility(0);
                sheet.animate().translationY(0.0f).setDuration(220L).start();
                return;
            }
            default: {
                BottomSheetDialog host = this.host;
                // Dismissing after the activity is destroyed is skipped.
                if (host.activity.isDestroyed()) {
                    return;
                }
                host.dialog.dismiss();
                return;
            }
        }
    }
}
