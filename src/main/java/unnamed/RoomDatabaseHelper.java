/*
 * Adapts SQLiteOpenHelper to an OpenHelperCallback, passing database creation and version upgrades
 * straight through.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The platform open helper of a Room database: creation and upgrades go to the callback. */
public final class RoomDatabaseHelper extends SQLiteOpenHelper {
    public final OpenHelperCallback callback;

    public RoomDatabaseHelper(Context context, String name, MediaLibrary dbRef, OpenHelperCallback callback, boolean allowDataLoss) {
        // The platform compares callback.version with the file's stored version: a new file gets
        // onCreate, while a stored 3 against version 5 gets onUpgrade(db, 3, 5).
        super(context, name, null, callback.version);
        this.callback = callback;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        callback.onCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        callback.onUpgrade(db, oldVersion, newVersion);
    }
}
