package unnamed;

/** A video quality of a YouTube video: its stream url, height label, size, bitrate, audio and frame rate. */
public final class VideoTrack {
    public final String url;
    public final Integer label;
    /** Exact size in bytes, null when unknown. */
    public final Long contentLength;
    /** Bits per second. */
    public final long bitrate;
    /** Whether the stream carries its own audio. */
    public final boolean hasAudio;
    public final Integer fps;

    public VideoTrack(String url, int label, Long contentLength, long bitrate, boolean hasAudio, Integer fps) {
        this.url = url;
        this.label = label;
        this.contentLength = contentLength;
        this.bitrate = bitrate;
        this.hasAudio = hasAudio;
        this.fps = fps;
    }

    @Override
    public String toString() {
        return "VideoTrack(" + label + "p, " + url + ")";
    }
}
