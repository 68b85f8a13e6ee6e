/*
 * Result variant that always reports success, never failure, and serves as its own success view.
 */
package unnamed;

public final class Success extends Result {

    @Override
    public final boolean isSuccess() {
        return true;
    }

    @Override
    public final Success asSuccess() {
        return this;
    }

    @Override
    public final boolean isFailure() {
        return false;
    }

}
