/*
 * A three-argument callback that takes a Throwable as its first argument and picks an action by
 * kind. Kind 0 hands the Throwable to a Transformer, kind 1 clears an OwnedLock's owner and
 * unlocks it, and any other kind releases a PermitPool. It always returns Unit2.INSTANCE.
 */
package unnamed;

public final class FailureHandler implements TriFunction {
    public final Object target;
    public final int kind;


    public FailureHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Fixes kind at 1, so the target is always treated as an OwnedLock; the second argument is not
     * stored.
     */
    public FailureHandler(OwnedLock target, ContinuationHandle useCases) {
        this.kind = 1;
        this.target = target;
    }

    @Override
    public final Object invoke(Object target, Object useCases, Object coroutineScope) {
        Throwable th = (Throwable) target;
        switch (kind) {
            case 0:
                ((Transformer) this.target).transform(th);
                break;
            case 1:
                OwnedLock lock = (OwnedLock) this.target;
                // The owner slot is set to null before unlock(null) runs, so the unlock is made
                // with no owner recorded.
                OwnedLock.OWNER.set(lock, null);
                lock.unlock(null);
                break;
            default:
                ((PermitPool) this.target).release();
        }

        return Unit2.INSTANCE;
    }
}
