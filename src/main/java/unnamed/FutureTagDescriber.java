package unnamed;

/**
 * Describes the future by its completer's tag, or reports that the completer has been collected.
 */
public final class FutureTagDescriber extends AbstractFuture {

  public final WeakListenableFuture completer;

  public FutureTagDescriber(WeakListenableFuture completer) {
    this.completer = completer;
  }

  @Override
  public final String pendingToString() {
    // The completer is only reachable through a reference that may already have been cleared.
    FutureHolder localCompleter =
        (FutureHolder) completer.ownerRef.get();
    if (localCompleter == null) {
      return "Completer object has been garbage collected, future will fail soon";
    }
    return "tag=[" + localCompleter.tag + "]";
  }
}
