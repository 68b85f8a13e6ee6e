package unnamed;

/** What the media retriever found in a file; each value is null when unknown. */
public final class MediaDetails {
    public final String heightLabel;
    public final Long durationSeconds;
    public final Boolean hasAudio;
    public final Integer width;

    public MediaDetails(String heightLabel, Long durationSeconds, Boolean hasAudio, Integer width) {
        this.heightLabel = heightLabel;
        this.durationSeconds = durationSeconds;
        this.hasAudio = hasAudio;
        this.width = width;
    }
}
