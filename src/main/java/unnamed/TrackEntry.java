package unnamed;

/**
 * A stream of a video page: its url (or inline content when playable is false), container format
 * and delivery method.
 */
public abstract class TrackEntry {
    public final String url;
    public final boolean playable;
    public final StreamFormat container;
    public final int deliveryMethod;

    public TrackEntry(String url, boolean playable, StreamFormat container, int deliveryMethod) {
        this.url = url;
        this.playable = playable;
        this.container = container;
        this.deliveryMethod = deliveryMethod;
    }

    /** Whether other has the same kind of content, container and delivery method. */
    public boolean matches(TrackEntry other) {
        return other != null && playable == other.playable && container == other.container && deliveryMethod == other.deliveryMethod;
    }
}
