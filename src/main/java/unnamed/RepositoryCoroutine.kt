/*
 * Runs one of three suspend jobs on a repository, chosen by kind: collecting invalidated tables,
 * doing that collection inside an immediate transaction, or syncing which tables are observed. The
 * sync compares per-table counters with observed flags under the observer state's lock, then
 * applies the ADD, REMOVE or NO_OP actions in a separate immediate transaction through
 * FaqCoroutine. Both transaction paths return without work when the connection is already in a
 * transaction.
 */
package unnamed

import android.database.SQLException

import java.util.concurrent.locks.ReentrantLock

class RepositoryCoroutine(
    val repository: StateMachine,
    val kind: Int,
) : suspend (Any?) -> Any? {
    override suspend operator fun invoke(value: Any?): Any? = when (kind) {
        0 -> repository.collectInvalidatedTables(value as AccessResult)
        1 -> runLocks(value as TransactionConnection)
        else -> {
            runSet(value as TransactionConnection)
            // Any kind above 1 runs the sync and returns Unit.
            Unit
        }
    }

    private suspend fun runLocks(scope: TransactionConnection): Set<Any?> {
        if (scope.inTransaction()) {
            return emptySet()
        }
        try {
            // A kind 0 copy of this object is the transaction body, and the cast assumes its
            // result is a set.
            @Suppress("UNCHECKED_CAST")
            return scope.withTransaction(TransactionMode.IMMEDIATE, RepositoryCoroutine(repository, 0)) as Set<Any?>
        } catch (error: SQLException) {
            return emptySet()
        }
    }

    private suspend fun runSet(scope: TransactionConnection): Unit {
        if (scope.inTransaction()) {
            return
        }
        val fetchLock = repository.observerState as TableObserverState
        val bitmap = fetchLock.counts as LongArray
        val reentrantLock = fetchLock.lock as ReentrantLock
        var result: Array<TableSyncAction>? = null
        reentrantLock.lock()
        try {
            if (fetchLock.needsSync) {
                // The flag is cleared under the lock, so the next caller skips the scan until
                // something sets it again.
                fetchLock.needsSync = false
                val size = bitmap.size
                val states = arrayOfNulls<TableSyncAction>(size)
                var changed = false
                for (index in 0 until size) {
                    val counter = bitmap[index]
                    // For example, counts [2,0,0] with flags [false,false,true] give [ADD, NO_OP,
                    // REMOVE]. If every entry matches, result stays null and no transaction is
                    // opened.
                    val watched = counter > 0L
                    val watchedTables = fetchLock.observedFlags as BooleanArray
                    if (watched != watchedTables[index]) {
                        watchedTables[index] = watched
                        states[index] = if (watched) TableSyncAction.ADD else TableSyncAction.REMOVE
                        changed = true
                    } else {
                        states[index] = TableSyncAction.NO_OP
                    }
                }
                if (changed) {
                    @Suppress("UNCHECKED_CAST")
                    result = states as Array<TableSyncAction>
                }
            }
        } finally {
            reentrantLock.unlock()
        }
        // The transaction starts after unlocking, so the lock is not held during database work.
        if (result != null) {
            val syncCoroutine = FaqCoroutine(result, repository, scope, null)
            scope.withTransaction(TransactionMode.IMMEDIATE, syncCoroutine)
        }
    }
}
