package unnamed;

/**
 * Callbacks for one transfer, each given its source and DataSpec.
 */
public interface TransferListener {
    void onSuccess(TransferSource transferSource, DataSpec dataSpec, boolean flag);
    void onFailure(TransferSource transferSource, DataSpec dataSpec, boolean flag, int i);
    void onStarted(TransferSource transferSource, DataSpec dataSpec);
    void onCancelled(TransferSource transferSource, DataSpec dataSpec, boolean flag);
}
