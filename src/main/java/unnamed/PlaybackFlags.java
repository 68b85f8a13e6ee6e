package unnamed;

/**
 * Two flags, both false until set; owner is fixed at construction.
 */
public final class PlaybackFlags {
    public final az0 owner;
    public boolean pending;
    public boolean ready;

    public PlaybackFlags(az0 owner) {
        this.owner = owner;
    }
}
