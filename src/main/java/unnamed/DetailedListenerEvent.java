/*
 * Bundles a Config pair, counters, options and flags; accept casts its argument to Listener and
 * calls notifyEvent with the pair's first value, its second cast to Item2, and the stored fields.
 */
package unnamed;

public final class DetailedListenerEvent implements ListenerEvent {

    // Fields
    public final Config owner;
    public final Counters context;
    public final Options callback;
    public final int flags;

    public DetailedListenerEvent(Config owner, Counters context, Options callback, int flags) {
        this.owner = owner;
        this.context = context;
        this.callback = callback;
        this.flags = flags;
    }

    @Override
    public final void accept(Object obj) {
        Listener listener = (Listener) obj;
        listener.notifyEvent(owner.first, (Item2) owner.second, context, callback, flags);
    }
}
