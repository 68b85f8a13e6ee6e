/*
 * Pairs a HandlerWrapper owner with mutable pending and ready flags.
 */
package unnamed;

public final class PlaybackFlags {
    public final HandlerWrapper owner;
    public boolean pending;
    public boolean ready;

    public PlaybackFlags(HandlerWrapper owner) {
        this.owner = owner;
    }
}
