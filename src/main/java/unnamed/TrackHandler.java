package unnamed;

/** What a media service's createDecoder and createExtractor give (TrackSpec). */
public abstract class TrackHandler {
}
