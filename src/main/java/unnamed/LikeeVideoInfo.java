package unnamed;

/**
 * A Likee post as Linkd describes it: the video link, its text and author, the frame size and the
 * raw metadata JSON.
 */
public final class LikeeVideoInfo {
    public final String url;
    public final String title;
    public final String author;
    public final int width;
    public final int height;
    public final String metadataJson;

    public LikeeVideoInfo(String url, String title, String author, int width, int height, String metadataJson) {
        this.url = url;
        this.title = title;
        this.author = author;
        this.width = width;
        this.height = height;
        this.metadataJson = metadataJson;
    }
}
