package unnamed;

/** The master video of a page: the stream its variant rows point at. */
public final class VideoItem {
    public final String url;

    public VideoItem(String url) {
        this.url = url;
    }
}
