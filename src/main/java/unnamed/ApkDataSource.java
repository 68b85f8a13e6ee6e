package unnamed;

import android.content.Context;

/** One of the sources an UpdateDispatcher built on a context keeps: its application context, owner and kind (0 to 2). */
public final class ApkDataSource {
    public final Context context;
    public final ApkDownloader owner;
    public final int kind;

    public ApkDataSource(Context context, ApkDownloader owner, int kind) {
        this.context = context;
        this.owner = owner;
        this.kind = kind;
    }
}
