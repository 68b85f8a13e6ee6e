package unnamed;

/**
 * The frame size and rotation a stream's format describes.
 */
public final class SourceFormat {
    public final int width;
    public final int height;
    public final int rotation;

    public SourceFormat(int width, int height, int rotation) {
        this.width = width;
        this.height = height;
        this.rotation = rotation;
    }
}
