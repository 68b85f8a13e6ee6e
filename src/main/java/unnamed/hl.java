package unnamed;

/** A child job's handle on its parent: getParent is the parent job, c tells it the child was cancelled. */
public interface hl {
    qo0 getParent();

    boolean c(Throwable cause);
}
