package unnamed;

public abstract class CancellableRequest extends FutureBase implements Cancellable {
   @Override
   public final boolean isCancelled() {
      // Cancelled only when the state is a Cancelled instance, so a null state counts as not
      // cancelled.
      return super.state instanceof Cancelled;
   }
}
