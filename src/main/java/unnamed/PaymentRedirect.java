package unnamed;

/** A payment created on the server: its id and the https page where it is confirmed. */
public final class PaymentRedirect {
    public final String paymentId;
    public final String confirmationUrl;

    public PaymentRedirect(String paymentId, String confirmationUrl) {
        this.paymentId = paymentId;
        this.confirmationUrl = confirmationUrl;
    }
}
