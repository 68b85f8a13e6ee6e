package unnamed;

/** An image link with its size (-1 when unknown) and resolution level. */
public final class ImageInfo {
    public final String url;
    public final int height;
    public final int width;
    public final int level;

    public ImageInfo(String url, int height, int width, int level) {
        this.url = url;
        this.height = height;
        this.width = width;
        this.level = level;
    }
}
