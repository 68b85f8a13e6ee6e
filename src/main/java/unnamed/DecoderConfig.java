package unnamed;

/** The link a media service hands to its stream extractor (TrackSpec.createDecoder). */
public abstract class DecoderConfig {
}
