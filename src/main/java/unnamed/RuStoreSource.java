package unnamed;

import android.content.Context;

/** The source an UpdateDispatcher built on a context adds below API level 28: its application context and owner. */
public final class RuStoreSource {
    public final Context context;
    public final ApkDownloader owner;

    public RuStoreSource(Context context, ApkDownloader owner) {
        this.context = context;
        this.owner = owner;
    }
}
