package unnamed;

/** A video of a YouTube list: its watch URL, title and length in seconds (0 when unknown). */
public final class RelatedItem {
    public final String videoId;
    public final String title;
    public final long durationSeconds;

    public RelatedItem(String videoId, String title, long durationSeconds) {
        this.videoId = videoId;
        this.title = title;
        this.durationSeconds = durationSeconds;
    }
}
