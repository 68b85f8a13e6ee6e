package unnamed;

/** The state of a job that has not completed: a() whether it is active, d() its handler list or null. */
public interface IncompleteJobState {
    boolean a();

    HandlerNodeList d();
}
