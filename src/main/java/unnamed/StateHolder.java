package unnamed;

/** A state changed on one thread and handed to the thread of handlerWrapper, where it is current. */
public final class StateHolder {
    public Object state;
    public Object current;
    public MessageDispatcher handlerWrapper;
}
