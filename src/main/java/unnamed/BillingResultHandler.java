/*
 * Queues every chosen row in the main activity, in list order, when called, and returns Unit as
 * its value.
 */
package unnamed;

import app.hedgehog.grabber.ui.MainActivity;

import java.util.List;

/** Runs once the free-download quota lets the download through: the chosen rows are queued. */
public final class BillingResultHandler implements ValueProvider {
    public final DeviceInfo options;
    public final ClipSelector clip;
    public final MainActivity activity;
    /**
     * The chosen rows; each must be a Choice, or the cast in getValue2 fails.
     */
    public final List items;
    public final SelectionState selection;
    public final EmptyInput input;

    public BillingResultHandler(DeviceInfo options, ClipSelector clip, MainActivity activity, List items, SelectionState selection, EmptyInput input) {
        this.options = options;
        this.clip = clip;
        this.activity = activity;
        this.items = items;
        this.selection = selection;
        this.input = input;
    }

    @Override
    public Object getValue2() {
        for (Object item : items) activity.queueChoice((Choice) item);
        // The provider's value is only Unit; queueing the rows is the effect.
        return Unit2.INSTANCE;
    }
}
