package unnamed;

import android.content.Context;

/** What a Room database is built with; a is the context its files live in. */
public final class DatabaseSetup {
    public final Context a;

    public DatabaseSetup(Context context) {
        this.a = context;
    }
}
