package unnamed;

/** A bookmark or history entry of the browser: when it was saved, its URL and title. */
public final class BookmarkEntry {
    public final long sortKey;
    public final String url;
    public final String title;

    public BookmarkEntry(long sortKey, String url, String title) {
        this.sortKey = sortKey;
        this.url = url;
        this.title = title;
    }
}
