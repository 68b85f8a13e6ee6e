/*
 * Callbacks for a transfer of a DataSpec from a DataSource: start, success, failure with an extra
 * int, and cancellation, each with a boolean flag except start.
 */
package unnamed;

public interface TransferListener {
    void onSuccess(DataSource transferSource, DataSpec dataSpec, boolean flag);
    void onFailure(DataSource transferSource, DataSpec dataSpec, boolean flag, int i);
    void onStarted(DataSource transferSource, DataSpec dataSpec);
    void onCancelled(DataSource transferSource, DataSpec dataSpec, boolean flag);
}
