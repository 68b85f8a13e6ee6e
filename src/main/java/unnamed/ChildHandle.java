package unnamed;

/** A child job's handle on its parent: getParent is the parent job, c tells it the child was cancelled. */
public interface ChildHandle {
    CoroutineJob getParent();

    boolean c(Throwable cause);
}
