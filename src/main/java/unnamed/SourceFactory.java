package unnamed;

/**
 * Makes the media source of a media item. The parser settings reach the extractors of a real
 * player; the stand-in parses nothing, so they are not kept.
 */
public interface SourceFactory {
    MediaSourceBase createMediaSource(ElementValue mediaItem);

    default void setParserFactory(Object parserFactory) {
    }

    default void setParseDuringExtraction(boolean parseDuringExtraction) {
    }

    default void setCodecFlags(int codecFlags) {
    }
}
