package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * A coroutine body (scope, continuation) that runs a query block on the database; it never
 * suspends. The completion given to the constructor is not kept.
 */
public class BlockingTransactionTask implements Function2<Object, Continuation<Object>, Object> {
    public final Function1 block;
    public final TransactionDatabase database;
    public final boolean readOnly;
    public final boolean inTransaction;

    public BlockingTransactionTask(Continuation completion, Function1 block, TransactionDatabase database, boolean readOnly, boolean inTransaction) {
        this.block = block;
        this.database = database;
        this.readOnly = readOnly;
        this.inTransaction = inTransaction;
    }

    public final Object run() {
        return this.database.perform(this.readOnly, this.inTransaction, this.block);
    }

    @Override
    public final Object invoke(Object scope, Continuation<Object> continuation) {
        return run();
    }
}
