package unnamed;

/**
 * What a stream's format describes. The YouTube streams fill width with the bitrate in bits per
 * second and rotation with the frame rate, as YoutubeExtractor reads them.
 */
public final class SourceFormat {
    public final int width;
    public final int height;
    public final int rotation;
    /** Size in bytes, 0 or less when unknown. */
    public final long contentLength;

    public SourceFormat(int width, int height, int rotation, long contentLength) {
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.contentLength = contentLength;
    }
}
