/*
 * Base for a coroutine that is also its own job. The constructor attaches it to the parent job
 * found in the given context and stores that context extended with itself. accept receives the
 * body's final result, turns a failure into an error state and completes the job. The completion
 * hook then routes to onCompleted or onCancelled, which subclasses may override. startWith
 * launches the body in one of four ways chosen by the start mode's ordinal.
 */
package unnamed;

public abstract class CoroutineBase extends JobBase implements Dispatcher2, ScopeProvider {
   public final ExecutionContext context;

   public CoroutineBase(ExecutionContext context, boolean active) {
      super(active);
      // The parent is whatever job sits under the job key of the incoming context; it is linked
      // before the context is extended.
      initParentJob((ErrorContext) context.getElement(SharedHelpers.JOB_KEY));
      // The stored context is the incoming one plus this coroutine as an element.
      this.context = context.plusElement(this);
   }

   public void onCompleted(Object value) {
   }

   public void onCancelled(Throwable cause, boolean handled) {
   }

   @Override
   public final void accept(Object result) {
      Throwable cause = ResultUtils.exceptionOrNull(result);
      // A failure result becomes a CompletedWithError holding its cause; a normal result is used
      // as the completion state unchanged.
      Object state = this.makeCompletingOnce(cause != null ? new CompletedWithError(cause, false) : result);
      // If the job was already completing, this result is dropped and afterResume is skipped.
      if (state == MathUtils.COMPLETING_ALREADY) {
         return;
      }

      afterResume(state);
   }

   @Override
   public final void dispatchCoroutine(IllegalEnumException exception) {
      ResolverHelpers.handleCoroutineException(this.context, exception);
   }

   @Override
   public final void onCompletionInternal(Object state) {
      if (state instanceof CompletedWithError) {
         CompletedWithError completed = (CompletedWithError) state;
         // The handled flag is read through an atomic field updater; any nonzero value counts as
         // handled.
         this.onCancelled(completed.cause, CompletedWithError.HANDLED.get(completed) != 0);
         return;
      }
      this.onCompleted(state);
   }

   @Override
   public final String cancellationMessage() {
      return this.getClass().getSimpleName().concat(" was cancelled");
   }

   @Override
   public final ExecutionContext getScopeContext() {
      return this.context;
   }

   public final void startWith(Repository start, CoroutineBase receiver, Operation block) {
      Unit2 unit = Unit2.INSTANCE;
      // Ordinal 0 dispatches the created body, 1 does nothing, 2 resumes it directly in the
      // caller's thread, and 3 runs the block inline right here.
      switch (start.ordinal()) {
         case 0:
            try {
               MediaUtils.dispatchResume(AppUtilsKt.getOrCreateScope(((SuspendLambdaBase) block).create(this, receiver)), unit);
               return;
            } catch (Throwable e) {
               accept(ResultUtils.createFailure(e));
               // A failure while dispatching is both recorded as this coroutine's result and
               // rethrown to the caller.
               throw e;
            }
         case 1:
            return;
         case 2:
            AppUtilsKt.getOrCreateScope(((SuspendLambdaBase) block).create(this, receiver)).accept(unit);
            return;
         case 3: {
            Object result;
            try {
               ExecutionContext context = this.context;
               // The thread context is switched for the call and restored in the finally block,
               // even when the block throws.
               Object previous = MathUtils.updateThreadContext(context, null);

               try {
                  // The block must take two arguments: the receiver and this coroutine as its
                  // continuation.
                  IntentFactory.checkFunctionArity(2, block);
                  result = block.invoke(receiver, this);
               } finally {
                  MathUtils.restoreThreadContext(context, previous);
               }
            } catch (Throwable e) {
               this.accept(ResultUtils.createFailure(e));
               return;
            }

            // A suspended block reports its result later by resuming this coroutine, so nothing is
            // recorded now.
            if (result == CoroutineSuspended.COROUTINE_SUSPENDED) {
               return;
            }

            this.accept(result);
            return;
         }
         default:
            throw new IllegalEnumException();
      }
   }

   @Override
   public final ExecutionContext getContext() {
      return this.context;
   }
}
