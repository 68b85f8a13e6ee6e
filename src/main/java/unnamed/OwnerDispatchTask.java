package unnamed;

/**
 * Stopping (releasing) hands this task to the owner's releaseOutput; owner must be set first.
 */
public final class OwnerDispatchTask extends BaseTask {
    public DispatchAdapter owner;

    @Override
    public final void start() {
        // Nothing to prepare: the buffer is ready once it has an owner.
    }

    @Override
    public final void stop() {
        DispatchAdapter adapter = this.owner;
        adapter.releaseOutput(this);
    }
}
