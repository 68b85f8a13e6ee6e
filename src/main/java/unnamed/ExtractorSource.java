package unnamed;

/** The source a media service's createExtractor reads from (TrackSpec). */
public abstract class ExtractorSource {
}
