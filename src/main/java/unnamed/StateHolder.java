package unnamed;

/** A state changed on one thread and handed to the thread of handlerWrapper, where it is current. */
public final class StateHolder {
    public Object state;
    public Object current;
    public MessageDispatcher handlerWrapper;
    /** The bottom sheet shown for this state, once built. */
    public Object sheet;

    /** Hands the state to the thread of handlerWrapper again, to be current there. */
    public void refresh() {
        handlerWrapper.post(new StateTask(this, state, 1));
    }
}
