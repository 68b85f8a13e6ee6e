package unnamed;

/**
 * One video version of a post. The audio group is the number of the post's item it belongs to.
 */
public final class SourceVideo {
    public final String url;
    public final int quality;
    public final Long sizeBytes;
    public final Long durationSeconds;
    public final Boolean hasAudio;
    public final Integer width;
    public final int audioGroupId;

    public SourceVideo(String url, int quality, Long sizeBytes, Long durationSeconds, Boolean hasAudio, Integer width, int audioGroupId) {
        this.url = url;
        this.quality = quality;
        this.sizeBytes = sizeBytes;
        this.durationSeconds = durationSeconds;
        this.hasAudio = hasAudio;
        this.width = width;
        this.audioGroupId = audioGroupId;
    }
}
