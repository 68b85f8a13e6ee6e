package unnamed;

import android.view.View;

/** An action sheet: its dialog over contentView, the action its extra row runs, and who hears its picks. */
public final class SheetController {
    public BottomSheetDialog sheetDialog;
    public View contentView;
    public ValueProvider pendingAction;
    public Listener listener;

    public void hide() {
        sheetDialog.dismissAnimated();
    }

    public interface Listener {
        void dispatch(SheetAction action, SheetArg arg);
    }
}
