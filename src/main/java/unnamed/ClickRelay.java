package unnamed;

import android.view.View;

/** Relays a click on the speed label to the speed action of the player controls. */
public final class ClickRelay implements View.OnClickListener {
    public final PlayerControls controls;
    public final int kind;

    public ClickRelay(PlayerControls controls, int kind) {
        this.controls = controls;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        controls.callbacks.speed.getValue2();
    }
}
