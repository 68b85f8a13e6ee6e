package unnamed;

/**
 * Reads a media file's height, duration, audio presence and width from its headers over the
 * network, or null when it cannot be read.
 */
public abstract class VideoMetadataProbe {
    public static VideoMetadata probe(String url, String referer, String cookie) {
        return (VideoMetadata) new MetadataTask(referer, cookie, url).call();
    }
}
