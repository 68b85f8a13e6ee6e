package unnamed;

/** Stops work that runs past its time limit through the work launcher it holds (ActionTask kind 16). */
public final class TaskForwarder {
    public final Object delegate;

    public TaskForwarder(Object delegate) {
        this.delegate = delegate;
    }
}
