/*
 * Completes a future through its completer's delegate at most once, then drops its references. set
 * and setException mark the holder completed whether or not a completer is present. On finalize, a
 * still-pending delegate is failed with a message naming the tag, and if nothing was ever set, the
 * fallback is completed with null.
 */
package unnamed;

public final class FutureHolder {
    public Object tag;
    public WeakListenableFuture completer;
    public SettableFuture fallback;
    public boolean completed;

    public final void set(Object value) {
        // Set even when there is no completer, which stops finalize from completing the fallback.
        this.completed = true;
        WeakListenableFuture wlf = this.completer;
        if (wlf != null) {
            AbstractFuture future = wlf.delegate;
            if (value == null) {
                // A null result is stored as the NULL sentinel, because the swap below treats a
                // null value as not yet done.
                value = AbstractFuture.NULL;
            }
            // The swap succeeds only while no value is set, so only the first completion notifies
            // listeners and clears the fields.
            if (AbstractFuture.ATOMIC_HELPER.casValue(future, null, value)) {
                AbstractFuture.complete(future);
                this.tag = null;
                this.completer = null;
                this.fallback = null;
            }
        }
    }

    public final void setException(Throwable throwable) {
        this.completed = true;
        WeakListenableFuture wlf = this.completer;
        // Fields are cleared only if the delegate accepted the exception.
        if (wlf != null && wlf.delegate.setException(throwable)) {
            this.tag = null;
            this.completer = null;
            this.fallback = null;
        }
    }

    @Override
    public final void finalize() {
        Object obj = this.tag;
        WeakListenableFuture wlf = this.completer;
        if (wlf != null) {
            AbstractFuture future = wlf.delegate;
            if (!future.isDone()) {
                future.setException(new FailureThrowable("The completer object was garbage collected - this future would otherwise never complete. The tag was: " + obj, 2));
            }
        }
        // Nothing was ever set, so release whoever waits on the fallback.
        if (!this.completed && this.fallback != null) {
            this.fallback.set(null);
        }
    }
}
