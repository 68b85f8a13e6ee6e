package unnamed;

/**
 * Running dispatch hands this task to the owner's releaseOutput; owner must be set first.
 */
public final class OwnerDispatchTask extends BaseTask {
    public DispatchAdapter owner;

    @Override
    public final void dispatch() {
        DispatchAdapter adapter = this.owner;
        adapter.releaseOutput(this);
    }
}
