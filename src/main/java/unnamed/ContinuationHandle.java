/*
 * Adapts a CancellableContinuation to the waiter interfaces. notifyCancelled, getTarget, complete
 * and cancel pass straight to the delegate. subscribe and tryFire clear the owner's slot through
 * the OWNER updater and attach a FailureHandler to the resume.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlin.coroutines.CoroutineContext;

/**
 * Wraps a CancellableContinuation for an OwnedLock. Once the delegate is resumed, or fired with a
 * non-null token, the owner's slot is cleared.
 */
public final class ContinuationHandle implements CancellableWaiter, Closed {
   public final OwnedLock owner;
   public final CancellableContinuation delegate;

   public ContinuationHandle(OwnedLock owner, CancellableContinuation delegate) {
      this.owner = owner;
      this.delegate = delegate;
   }

   @Override
   public final void notifyCancelled(Segment2 segment, int index) {
      this.delegate.notifyCancelled(segment, index);
   }

   @Override
   public final CoroutineContext getTarget() {
      return this.delegate.context;
   }

   @Override
   public final void complete(Object value) {
      this.delegate.complete(value);
   }

   @Override
   public final void subscribe(Object source, ResultCallback callback) {
      // The owner slot is cleared before resumeWith, so it is already empty when the delegate
      // resumes with Unit2.INSTANCE in its own mode.
      AtomicReferenceFieldUpdater updater = OwnedLock.OWNER;
      OwnedLock owner = this.owner;
      updater.set(owner, null);
      CallbackAction action = new CallbackAction(owner, this);
      CancellableContinuation delegate = this.delegate;
      int mode = delegate.mode;
      FailureHandler handler = new FailureHandler(action, 0);
      delegate.resumeWith(Unit2.INSTANCE, mode, handler);
   }

   @Override
   public final Symbol tryFire(Object token, ResultCallback callback) {
      // The token must be a Unit2, or the cast fails. The slot is cleared only when the delegate's
      // tryFire returns a non-null symbol.
      Unit2 value = (Unit2) token;
      OwnedLock owner = this.owner;
      FailureHandler handler = new FailureHandler(owner, this);
      Symbol result = this.delegate.tryFire(value, handler);
      if (result != null) {
         OwnedLock.OWNER.set(owner, null);
      }

      return result;
   }

   @Override
   public final void cancel(Object cause) {
      this.delegate.cancel(cause);
   }
}
