package unnamed;

import kotlin.jvm.functions.Function1;

/** A block run in a database transaction; it gets the connection. */
public interface TransactionBlock extends Function1 {
}
