package unnamed;

/** A start-page tile: its title and the URL it opens. */
public final class DragPayload {
    public final String title;
    public final String url;

    public DragPayload(String title, String url) {
        this.title = title;
        this.url = url;
    }
}
