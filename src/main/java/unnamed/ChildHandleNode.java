/*
 * c passes a cancellation cause to j().x and returns its answer, k always reports true, and l
 * reports to the JobSupport l.
 */
package unnamed;

public final class ChildHandleNode extends to0 implements ChildHandle {

    public final JobSupport l;

    public ChildHandleNode(JobSupport l) {
        this.l = l;
    }

    @Override
    public final boolean c(Throwable cause) {
        return j().x(cause);
    }

    @Override
    public final boolean k() {
        return true;
    }

    @Override
    public final void l(Throwable cause) {
        // The cause is not forwarded. l only receives j().
        l.r(j());
    }

}
