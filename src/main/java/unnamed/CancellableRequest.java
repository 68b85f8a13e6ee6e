package unnamed;

public abstract class CancellableRequest extends AbstractFuture {
   @Override
   public final boolean isCancelled() {
      // Cancelled only when the state is a Cancellation, so a null state counts as not
      // cancelled.
      return this.value instanceof Cancellation;
   }
}
