package unnamed;

/** A timeline made of one child timeline per media source of the playlist. */
public abstract class CompositeTimeline extends Timeline {
    public Timeline[] children;
}
