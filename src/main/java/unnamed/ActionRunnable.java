package unnamed;

/** Runnables of several callers told apart by kind; 17 runs a queued background action. */
public final class ActionRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public ActionRunnable(ValueProvider action, int kind) {
        this.target = action;
        this.kind = kind;
    }

    @Override
    public void run() {
        ((ValueProvider) target).getValue2();
    }
}
