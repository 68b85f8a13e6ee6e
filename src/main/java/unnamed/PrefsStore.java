package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/** A pooled database connection: runs block on a statement (PreparedSqlStatement) prepared from sql, suspending while it waits. */
public interface PrefsStore {
    Object update(String sql, Function1 block, Continuation continuation);
}
