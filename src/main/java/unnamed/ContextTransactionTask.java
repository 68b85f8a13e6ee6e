package unnamed;

import kotlin.coroutines.Continuation;

/** Runs a suspending caller's block in a transaction, in the database's coroutine context. */
public final class ContextTransactionTask extends BlockingTransactionTask {
    public ContextTransactionTask(Continuation completion, TransactionBlock block, TransactionDatabase database, boolean readOnly) {
        super(completion, block, database, readOnly, true);
    }
}
