package unnamed;

import android.content.DialogInterface;
import android.view.View;
import android.widget.PopupWindow;

import java.util.WeakHashMap;

/**
 * What happens when a popup or dialog closes: a menu popup stops following its anchor's layout
 * and runs its dismiss action (boundsProvider, which gives a suggestion row its background back);
 * kind 0, a bottom sheet, lets its content view be read again once no sheet covers it; kind 1,
 * the PIN dialog, stops its pending countdown and PIN check.
 */
public final class DismissHandler implements PopupWindow.OnDismissListener, DialogInterface.OnDismissListener {
    public final Object owner;
    public final int kind;

    public DismissHandler(MenuPopup popup) {
        this(popup, 2);
    }

    public DismissHandler(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onDismiss() {
        MenuPopup popup = (MenuPopup) owner;
        popup.anchor.getRootView().removeOnLayoutChangeListener(popup.layoutChangeListener);
        popup.boundsProvider.getValue2();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (kind == 1) {
            PinDialog pin = (PinDialog) owner;
            pin.handler.removeCallbacks(pin.lockoutTicker);
            pin.handler.removeCallbacks(pin.clearRunnable);
            return;
        }
        View view = ((BottomSheetDialog) owner).contentView;
        if (view == null) return;
        WeakHashMap<View, Integer> counts = BottomSheetDialog.viewShowCounts;
        Integer count = counts.get(view);
        if (count == null || count <= 1) {
            counts.remove(view);
            ThemeColors.setObscured(view, false);
        } else {
            counts.put(view, count - 1);
        }
    }
}
