package unnamed;

/** One encoding of an adaptation set, with the index of its segments when it has one. */
public final class StreamRepresentation {
    public final SegmentIndex segmentIndex;

    public StreamRepresentation(SegmentIndex segmentIndex) {
        this.segmentIndex = segmentIndex;
    }

    public SegmentIndex getSegmentIndex() {
        return segmentIndex;
    }
}
