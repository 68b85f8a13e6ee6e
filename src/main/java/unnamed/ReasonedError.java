/*
 * Holds the FailureReason given at construction; adds nothing else to IntentFactory.
 */
package unnamed;

public final class ReasonedError extends IntentFactory {
    public final FailureReason reason;

    public ReasonedError(final FailureReason reason) {
        super();
        this.reason = reason;
    }
}
