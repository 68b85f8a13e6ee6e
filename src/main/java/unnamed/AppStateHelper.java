package unnamed;

/**
 * Shared singletons told apart by kind. kind24 marks a lazy value that is not computed yet.
 */
public final class AppStateHelper {
    public static final AppStateHelper kind24 = new AppStateHelper(24);
    /** Guards the pending download outputs ("pending_outputs" in media_library). */
    public static final AppStateHelper kind21 = new AppStateHelper(21);

    public final int kind;

    public AppStateHelper(int kind) {
        this.kind = kind;
    }

    /** Uris of download outputs created but not yet published. */
    public java.util.Set loadPendingOutputs(android.content.Context context) {
        return context.getSharedPreferences("media_library", 0).getStringSet("pending_outputs", java.util.Collections.emptySet());
    }

    public void removePendingOutput(android.content.Context context, String uri) {
        synchronized (this) {
            java.util.Set outputs = new java.util.LinkedHashSet(loadPendingOutputs(context));
            if (outputs.remove(uri)) {
                context.getSharedPreferences("media_library", 0).edit().putStringSet("pending_outputs", outputs).commit();
            }
        }
    }
}
