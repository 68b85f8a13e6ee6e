package unnamed;

/** Holds the factory its handlers come from. */
public final class CallbackHandler {
    public final HandlerFactory factory;

    public CallbackHandler(HandlerFactory factory) {
        this.factory = factory;
    }
}
