package unnamed;

import android.view.View;
import android.view.ViewGroup;

/** An action sheet: its dialog over contentView, the action its extra row runs, and who hears its picks. */
public final class SheetController {
    public BottomSheetDialog sheetDialog;
    public View contentView;
    public ValueProvider pendingAction;
    public Listener listener;
    /** The sheet's rows, and the one picked. */
    public SheetModel model;
    public SheetItem selected;

    public void hide() {
        sheetDialog.dismissAnimated();
    }

    /** Marks the picked row among the content's rows. */
    public void update() {
        ViewGroup rows = (ViewGroup) contentView;
        int picked = model.items.indexOf(selected);
        for (int i = 0; i < rows.getChildCount(); i++) rows.getChildAt(i).setSelected(i == picked);
    }

    public interface Listener {
        void dispatch(SheetAction action, SheetArg arg);
    }
}
