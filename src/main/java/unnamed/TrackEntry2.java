package unnamed;

/** One track of a track group as track selection weighs it: where it is, the parameters and how well it is supported. */
public final class TrackEntry2 {
    public final int rendererIndex;
    public final SessionState group;
    public final int trackIndex;
    public final TrackSelectorParameters parameters;
    public final int formatSupport;

    public TrackEntry2(int rendererIndex, SessionState group, int trackIndex, TrackSelectorParameters parameters, int formatSupport) {
        this.rendererIndex = rendererIndex;
        this.group = group;
        this.trackIndex = trackIndex;
        this.parameters = parameters;
        this.formatSupport = formatSupport;
    }
}
