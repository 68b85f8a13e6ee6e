package unnamed;

import kotlin.coroutines.Continuation;

/** Runs a suspending caller's block in the transaction its thread already holds. */
public final class CompatTransactionTask extends BlockingTransactionTask {
    public CompatTransactionTask(Continuation completion, TransactionBlock block, TransactionDatabase database, boolean readOnly) {
        super(completion, block, database, readOnly, true);
    }
}
