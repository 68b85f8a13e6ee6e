/*
 * Sets one of two flags on the owner's callbacks, chosen by kind. Kinds 0 and 2 clear and set
 * lockFlag; kind 1 clears controlsFlag, and any other value, including 3, sets it.
 */
package unnamed;

public final class FlagToggleTask implements ValueProvider {
    public final int kind;
    public final PlayerControls owner;

    public FlagToggleTask(PlayerControls owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object getValue2() {
        switch (kind) {
            case 0:
                owner.callbacks.lockFlag.set(Boolean.FALSE);
                break;
            case 1:
                owner.callbacks.controlsFlag.set(Boolean.FALSE);
                break;
            case 2:
                owner.callbacks.lockFlag.set(Boolean.TRUE);
                break;
            default:
                owner.callbacks.controlsFlag.set(Boolean.TRUE);
                break;
        }
        // Returns the shared unit value; the only effect is the flag change.
        return Unit2.INSTANCE;
    }
}
