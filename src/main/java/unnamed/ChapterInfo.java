package unnamed;

/** A chapter of a video: its title and start in seconds. */
public final class ChapterInfo {
    public final String title;
    public final int startMs;

    public ChapterInfo(String title, int startMs) {
        this.title = title;
        this.startMs = startMs;
    }
}
