package unnamed;

/** The previous / next buttons of the player controls: 0 and 2 seek back and forward, 1 and 3 step through the playlist. */
public final class ControlsAction implements ValueProvider {
    public final PlayerControls controls;
    public final int index;

    public ControlsAction(PlayerControls controls, int index) {
        this.controls = controls;
        this.index = index;
    }

    @Override
    public final Object getValue2() {
        boolean forward = index >= 2;
        if (index % 2 == 0) {
            controls.callbacks.seek.transform(forward);
        } else {
            controls.callbacks.navigate.transform(forward);
        }
        return Unit2.INSTANCE;
    }
}
