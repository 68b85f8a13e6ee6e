package unnamed;

/** Hands the results it is posted to its dispatcher. */
public final class MyBehavior {
    public final Dispatcher dispatcher;

    public MyBehavior(Dispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }
}
