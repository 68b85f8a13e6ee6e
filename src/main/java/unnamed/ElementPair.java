package unnamed;

/** One item of a motion photo's container directory: its byte length, the padding after it and its MIME type. */
public final class ElementPair {
    public final long length;
    public final long padding;
    public final String mime;

    public ElementPair(long length, long padding, String mime) {
        this.length = length;
        this.padding = padding;
        this.mime = mime;
    }
}
