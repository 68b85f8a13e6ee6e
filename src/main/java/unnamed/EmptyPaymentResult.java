package unnamed;

/** A payment request that got no answer from the server. */
public final class EmptyPaymentResult {
    public static final EmptyPaymentResult INSTANCE = new EmptyPaymentResult();

    private EmptyPaymentResult() {
    }
}
