/*
 * Holds a video's width, height and pixel ratio as one immutable value, compared and hashed field
 * by field.
 */
package unnamed;

/** Width and height of the video in pixels, and the pixel width to height ratio. */
public final class VideoSize {
    /**
     * Zero width and height with a ratio of 1 serve as the shared value for a size that is not
     * set.
     */
    public static final VideoSize UNKNOWN = new VideoSize(0, 0, 1f);

    public final int width;
    public final int height;
    public final float pixelRatio;

    public VideoSize(int width, int height, float pixelRatio) {
        this.width = width;
        this.height = height;
        this.pixelRatio = pixelRatio;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VideoSize)) {
            return false;
        }
        VideoSize other = (VideoSize) obj;
        return width == other.width && height == other.height && pixelRatio == other.pixelRatio;
    }

    @Override
    public int hashCode() {
        // Starts from 217, that is 7 times 31, then folds in each field; for 0x0 at ratio 1 this
        // gives 217*31*31 plus the raw bits of 1f.
        return ((217 + width) * 31 + height) * 31 + Float.floatToRawIntBits(pixelRatio);
    }
}
