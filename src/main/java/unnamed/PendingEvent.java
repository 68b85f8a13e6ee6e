package unnamed;

/**
 * An event posted to be handed to the coroutine that waits for it (MultiTaskRunnable mode 6).
 */
public interface PendingEvent {
}
