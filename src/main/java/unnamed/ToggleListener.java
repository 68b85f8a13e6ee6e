/*
 * Forwards a compound button's new checked state to a callback as a boxed Boolean. Each kind runs
 * the same code: it requires a non-null button, then passes the value on.
 */
package unnamed;

import android.widget.CompoundButton;

public final class ToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final Transformer callback;

    public ToggleListener(Transformer callback, int kind) {

        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean value) {
        Transformer callback = this.callback;
        switch (this.kind) {
            case 0: {
                // A null button fails here, before the callback runs.
                PlayerUtils.requireNotNullParameter(button, "<unused var>");
                callback.transform(value);
                return;
            }
            case 1: {
                PlayerUtils.requireNotNullParameter(button, "<unused var>");
                callback.transform(value);
                return;
            }
            default: {
                PlayerUtils.requireNotNullParameter(button, "<unused var>");
                callback.transform(value);
                return;
            }
        }
    }
}
