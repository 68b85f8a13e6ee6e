package unnamed;

/** One track group of the current tracks with each track's support level (4: handled). */
public final class TrackGroupInfo {
    public final SessionState mediaTrackGroup;
    public final int[] trackSupport;

    public TrackGroupInfo(SessionState mediaTrackGroup, int[] trackSupport) {
        this.mediaTrackGroup = mediaTrackGroup;
        this.trackSupport = trackSupport;
    }

    public boolean isTrackSupported(int trackIndex) {
        return trackSupport[trackIndex] == 4;
    }
}
