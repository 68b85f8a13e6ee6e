package unnamed;

/** The preview line of a file in the downloads list; each value is null when unknown. */
public final class PreviewInfo {
    public final String displayName;
    public final String heightLabel;
    public final Long size;
    public final Long durationSeconds;

    public PreviewInfo(String displayName, String heightLabel, Long size, Long durationSeconds) {
        this.displayName = displayName;
        this.heightLabel = heightLabel;
        this.size = size;
        this.durationSeconds = durationSeconds;
    }
}
