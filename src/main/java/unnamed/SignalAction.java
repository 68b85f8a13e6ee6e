/*
 * Deferred call into the function held by a StateHolder: it casts it to GrabberTaskFunction,
 * passes the stored int in one of two shapes chosen by mode, and always returns Unit2.INSTANCE.
 */
package unnamed;

public final class SignalAction implements ValueProvider {
    public final int mode;
    public final StateHolder target;
    public final int value;

    public SignalAction(StateHolder stateHolder, int i, int i2) {
        this.mode = i2;
        this.target = stateHolder;
        this.value = i;
    }

    @Override
    public final Object getValue2() {
        // Mode 0 passes null first and the value wrapped in EmptyInput second; any other mode
        // passes the value first and null second.
        switch (mode) {
            case 0:
                ((GrabberTaskFunction) target.function).invoke(null, new EmptyInput(value));
                break;
            default:
                ((GrabberTaskFunction) target.function).invoke(value, null);
                break;
        }
        return Unit2.INSTANCE;
    }
}
