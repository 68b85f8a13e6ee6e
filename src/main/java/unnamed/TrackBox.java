package unnamed;

/** The MP4 track ("trak" box) that a SampleIndex indexes. */
public final class TrackBox {
}
