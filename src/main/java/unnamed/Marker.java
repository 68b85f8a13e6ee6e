package unnamed;

/** One entry of an EntryTimeline (a metadata frame, tag or comment). */
public interface Marker {
}
