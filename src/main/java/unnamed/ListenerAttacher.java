package unnamed;

/** Hands a listener the set of events that happened in one iteration. */
public interface ListenerAttacher {
    void attachListener(Object listener, FlagSet flags);
}
