/*
 * Transfer listener that adds to a caller-supplied AtomicLong only from onFailure, and only when
 * that callback's boolean flag is true; the other callbacks just require a non-null data spec.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicLong;

public final class ByteCountingListener implements TransferListener {
    public final AtomicLong totalBytes;
    

    /**
     * The counter is stored by reference, so every listener built on the same AtomicLong adds into
     * one shared total.
     */
    public ByteCountingListener(final AtomicLong totalBytes) {
        PlayerUtils.requireNotNullParameter(totalBytes, "total");
        this.totalBytes = totalBytes;
    }

    @Override
    public final void onCancelled(final DataSource source, final DataSpec dataSpec, final boolean b) {
        PlayerUtils.requireNotNullParameter(dataSpec, "dataSpec");
    }

    @Override
    public final void onFailure(final DataSource source, final DataSpec dataSpec, final boolean b, final int n) {
        PlayerUtils.requireNotNullParameter(dataSpec, "dataSpec");
        if (b) {
            final AtomicLong totalBytes = this.totalBytes;
            // addAndGet keeps the sum correct when several threads report at once; for example,
            // reports of 500 and then 300 raise the total by 800.
            totalBytes.addAndGet(n);
        }
    }

    @Override
    public final void onStarted(final DataSource source, final DataSpec dataSpec) {
        PlayerUtils.requireNotNullParameter(dataSpec, "dataSpec");
    }

    @Override
    public final void onSuccess(final DataSource source, final DataSpec dataSpec, final boolean b) {
        PlayerUtils.requireNotNullParameter(dataSpec, "dataSpec");
    }
}
