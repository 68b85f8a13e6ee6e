package unnamed;

/** A state changed on one thread and made current on the thread of handlerWrapper; its users also keep a view, sheet and action here. */
public final class StateHolder {
    public Object state;
    public Object current;
    public MessageDispatcher handlerWrapper;
    public Object content;
    public Object sheet;
    public Object value;
    public Object function;

    /** Hands the state to the handler's thread again. */
    public void refresh() {
        handlerWrapper.post(new StateTask(this, state, 1));
    }
}
