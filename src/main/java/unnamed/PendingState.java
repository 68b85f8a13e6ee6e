package unnamed;

/** A state of a suspended call that is not yet resumed or cancelled. */
public interface PendingState {
}
