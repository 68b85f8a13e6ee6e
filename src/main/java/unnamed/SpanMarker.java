package unnamed;

/** Marks text of a timed-text cue that is dropped before the cue is shown. */
public final class SpanMarker {
}
