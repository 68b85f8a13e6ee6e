package unnamed;

/** One period of a merged source; its track groups are known once it is prepared. */
public class ChildPeriod implements LoadableSource {
    public TrackGroupList trackGroups;

    public void assertPrepared() {
        if (trackGroups == null) {
            throw new IllegalStateException("Period not prepared");
        }
    }
}
