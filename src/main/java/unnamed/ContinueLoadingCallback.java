package unnamed;

/** Told by a source when it wants to continue loading. */
public interface ContinueLoadingCallback {
    void notifyChanged(LoadableSource source);
}
