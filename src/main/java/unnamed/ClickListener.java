package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.PopupWindow;

/** Click actions of several screens; kind selects the action and the type of target. */
public final class ClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public ClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 1:
                // A tip popup closes on a tap.
                ((PopupWindow) target).dismiss();
                break;
            case 3:
                // A tap beside the sheet closes it.
                ((BottomSheetDialog) target).dismissAnimated();
                break;
            case 9:
                ((Activity) ((MultiTypeHolder) target).first).finish();
                break;
            case 10:
                // The back arrow of a screen.
                ((Activity) target).finish();
                break;
            case 18:
                // A tap anywhere on a settings row flips its switch.
                ((CompoundButton) target).toggle();
                break;
        }
    }
}
