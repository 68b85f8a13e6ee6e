/*
 * Immutable value holding a width, height, channel count and color spec, each set once in the
 * constructor.
 */
package unnamed;

public final class FormatInfo {
    public final ColorSpec colorInfo;
    public final int height;
    public final int width;
    public final int channels;

    public FormatInfo(int width, int height, int channels, ColorSpec colorInfo) {
        this.width = width;
        this.height = height;
        this.channels = channels;
        this.colorInfo = colorInfo;
    }
}
