/*
 * Runs each lookup or update against TransactionDatabase. Each method wraps the id, sometimes with
 * a number or a WorkState, in a small operation object and hands it to
 * CommonUtils.runInTransaction. The two boolean flags passed differ by method: find, findItem and
 * findAllByName pass true, false, and every other method passes false, true. The returned Object
 * is cast to whatever type that operation yields. Every method rejects a null id or name before
 * building its operation.
 */
package unnamed;

import android.util.LruCache;

import java.util.List;

public final class SettingsStore {
    public final TransactionDatabase database;
    public final LruCache cache = new LruCache(4);

    public SettingsStore(TransactionDatabase transactionDatabase) {
        this.database = transactionDatabase;
    }

    public final void remove(String string) {
        PlayerUtils.requireNotNullParameter(string, "id");
        // The second constructor argument chooses the operation. Here 7 is used for removal, while
        // find uses 0 and findAllByName uses 8.
        StringQuery stringQuery = new StringQuery(string, 7);
        CommonUtils.runInTransaction(this.database, false, true, stringQuery);
    }

    public final WorkState find(String string) {
        PlayerUtils.requireNotNullParameter(string, "id");
        StringQuery stringQuery = new StringQuery(string, 0);
        return (WorkState)CommonUtils.runInTransaction(this.database, true, false, stringQuery);
    }

    public final Player2 findItem(String string) {
        PlayerUtils.requireNotNullParameter(string, "id");
        WorkerAction workerAction = new WorkerAction(string, 29);
        return (Player2)CommonUtils.runInTransaction(this.database, true, false, workerAction);
    }

    public final List findAllByName(String string) {
        PlayerUtils.requireNotNullParameter(string, "name");
        StringQuery stringQuery = new StringQuery(string, 8);
        return (List)CommonUtils.runInTransaction(this.database, true, false, stringQuery);
    }

    public final int countSince(long l, String string) {
        PlayerUtils.requireNotNullParameter(string, "id");
        LongKeyQuery longKeyQuery = new LongKeyQuery(0, l, string);
        // The result is cast to Number and then narrowed with intValue, so any numeric type the
        // operation returns is accepted.
        return ((Number)CommonUtils.runInTransaction(this.database, false, true, longKeyQuery)).intValue();
    }

    public final void putInt(int n, String string) {
        PlayerUtils.requireNotNullParameter(string, "id");
        // putInt builds its operation with the three-argument constructor and code 1, while
        // removeEntry uses the two-argument form with the int first.
        WorkDatabaseOperation workDatabaseOperation = new WorkDatabaseOperation(string, n, 1);
        CommonUtils.runInTransaction(this.database, false, true, workDatabaseOperation);
    }

    public final void putLong(long l, String string) {
        PlayerUtils.requireNotNullParameter(string, "id");
        LongKeyQuery longKeyQuery = new LongKeyQuery(1, l, string);
        CommonUtils.runInTransaction(this.database, false, true, longKeyQuery);
    }

    public final int countFor(WorkState settingsEntry, String string) {
        PlayerUtils.requireNotNullParameter(string, "id");
        // Both the entry and the id go into the operation, which runs with the write flags and
        // returns a count.
        DispatchCallback dispatchCallback = new DispatchCallback(settingsEntry, string, 21);
        return ((Number)CommonUtils.runInTransaction(this.database, false, true, dispatchCallback)).intValue();
    }

    public final void removeEntry(int n, String string) {
        PlayerUtils.requireNotNullParameter(string, "id");
        WorkDatabaseOperation workDatabaseOperation = new WorkDatabaseOperation(n, string);
        CommonUtils.runInTransaction(this.database, false, true, workDatabaseOperation);
    }
}
