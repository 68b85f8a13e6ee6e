package unnamed;

public final class SettableFuture extends AbstractFuture {

	public final boolean trySet(Object value) {
		// A null field means unset, so a null result is stored as the NULL sentinel.
		value = value == null ? AbstractFuture.NULL : value;
		if (AbstractFuture.ATOMIC_HELPER.casValue(this, null, value)) {
			complete(this);
			return true;
		}
		return false;
	}

	public final boolean setFuture(FrameSource future) {
		Object valueToSet = this.value;
		if (valueToSet == null) {
			// Only a successful CAS away from null lets this call set the value.
			// A finished future's value is copied directly without creating a SetFuture.
			if (future.isDone()) {
					valueToSet = AbstractFuture.getFutureValue(future);
					if (AbstractFuture.ATOMIC_HELPER.casValue(this, null, valueToSet)) {
						AbstractFuture.complete(this);
						return true;
					}
					return false;
			}

			DeferredCompletion valueToAdd = new DeferredCompletion(this, future);
			if (AbstractFuture.ATOMIC_HELPER.casValue(this, null, valueToAdd)) {
				try {
					future.addListener(valueToAdd, DirectExecutor.INSTANCE);
				} catch (Throwable t) {
					// The listener could not be added, so this future fails instead.
					FailedResult failure;
					try {
						failure = new FailedResult(t);
					} catch (Throwable failureError) {
						failure = FailedResult.FAILURE;
					}
					// Replaces the pending SetFuture only if nothing else completed this future
					// meanwhile; true is returned either way.
					AbstractFuture.ATOMIC_HELPER.casValue(this, valueToAdd, failure);
				}
				return true;
			}

			// The race was lost, so the value is re-read to pass on a cancellation.
			valueToSet = this.value;
		}

		if (valueToSet instanceof Cancellation) {
			future.cancel(((Cancellation) valueToSet).interrupt);
		}

		return false;
	}
}
