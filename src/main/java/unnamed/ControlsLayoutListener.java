package unnamed;

import android.view.View;

/** Re-fits the scrims of the player controls when the root (0), the bottom bar (1) or the top bar (2) changes size. */
public final class ControlsLayoutListener implements View.OnLayoutChangeListener {
    public final PlayerControls controls;
    public final int kind;

    public ControlsLayoutListener(PlayerControls controls, int kind) {
        this.controls = controls;
        this.kind = kind;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (bottom - top != oldBottom - oldTop || kind == 0 && right - left != oldRight - oldLeft) {
            controls.updateLayoutHeights();
        }
    }
}
