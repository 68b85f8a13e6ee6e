package unnamed;

import app.hedgehog.grabber.ui.ProActivity;

/** "Check again" on a payment that is not confirmed yet: polls its status once more. */
public final class ProActivityAction implements ValueProvider {
    public final ProActivity activity;
    public final String paymentId;
    public final int kind;

    public ProActivityAction(ProActivity activity, String paymentId, int kind) {
        this.activity = activity;
        this.paymentId = paymentId;
        this.kind = kind;
    }

    @Override
    public Object getValue2() {
        activity.startPaymentCheck(paymentId);
        return Unit2.INSTANCE;
    }
}
