package unnamed;

/** A payment the server did not create, with its message (null when it sent none). */
public final class PaymentFailure {
    public final String message;

    public PaymentFailure(String message) {
        this.message = message;
    }
}
