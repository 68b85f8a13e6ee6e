/*
 * A Result that reports neither success nor failure and prints as Retry.
 */
package unnamed;

public final class Retry extends Result {
    @Override
    public final boolean isSuccess() {
        return false;
    }

    @Override
    public final boolean isFailure() {
        return false;
    }

    @Override
    public final String toString() {
        return "Retry";
    }
}
