package unnamed;

/**
 * A coroutine that waits to be resumed: on a handler's dispatcher once its delay is over, or with
 * the event that it waits for.
 */
public interface DispatchTarget {
    void dispatch(HandlerDispatcher dispatcher);

    void dispatch(PendingEvent event);
}
