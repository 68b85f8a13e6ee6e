package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Looper;

import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

/**
 * A Room database on the platform SQLiteOpenHelper (Room's compatibility mode): query blocks get a
 * connection, inside a transaction when asked.
 */
public abstract class TransactionDatabase extends SQLiteOpenHelper {
    /** Set on a thread while a suspending transaction holds it. */
    public final ThreadLocal<Integer> transactionMarker = new ThreadLocal<>();
    public final CoroutineScope coroutineScope = CoroutineScopeKt.CoroutineScope(Dispatchers.getIO());
    public SQLiteDatabase opened;

    public TransactionDatabase(Context context, String name, int version) {
        super(context, name, null, version);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        this.opened = db;
    }

    /** Queries block, so the main thread may not run them. */
    public final void assertUsable() {
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            throw new IllegalStateException("Cannot access database on the main thread since it may potentially lock the UI for a long period of time.");
        }
    }

    /** Always true: this database runs on the platform helper, not on a driver's connections. */
    public final boolean usesCompatMode() {
        return true;
    }

    public final boolean isOpen() {
        SQLiteDatabase db = this.opened;
        return db != null && db.isOpen();
    }

    /** Whether this thread holds a transaction. */
    public final boolean inTransaction() {
        return isOpen() && this.opened.inTransaction();
    }

    /** Runs block on a connection; with inTransaction, in one transaction that commits when block returns. */
    public final Object perform(boolean readOnly, boolean inTransaction, Function1 block) {
        SQLiteDatabase db = readOnly ? getReadableDatabase() : getWritableDatabase();
        SqlDatabase connection = new SqlDatabase(db);
        if (!inTransaction) {
            return block.invoke(connection);
        }
        if (readOnly) {
            db.beginTransactionNonExclusive();
        } else {
            db.beginTransaction();
        }
        try {
            Object result = block.invoke(connection);
            db.setTransactionSuccessful();
            return result;
        } finally {
            db.endTransaction();
        }
    }

    /** The thread already holds a transaction, in its own mode: the task joins it at once. */
    public final Object runCompatTransaction(boolean readOnly, CompatTransactionTask task) {
        return task.run();
    }
}
