/*
 * Immutable region record: each field is copied from its constructor argument unchecked, so id,
 * fractions and type codes hold whatever the caller passed.
 */
package unnamed;

/** A timed-text region: where its cues sit, as fractions of the view, and their text size. */
public final class TextStyle {
    public final String id;
    public final float position;
    public final float line;
    public final int lineType;
    public final int lineAnchor;
    public final float width;
    public final float height;
    public final int textSizeType;
    public final float textSize;
    public final int verticalType;

    /**
     * Float arguments (position, line, width, height, textSize) are matched by position alone;
     * swapping them compiles silently, and width and height follow lineAnchor.
     */
    public TextStyle(String id, float position, float line, int lineType, int lineAnchor, float width, float height,
            int textSizeType, float textSize, int verticalType) {
        this.id = id;
        this.position = position;
        this.line = line;
        this.lineType = lineType;
        this.lineAnchor = lineAnchor;
        this.width = width;
        this.height = height;
        this.textSizeType = textSizeType;
        this.textSize = textSize;
        this.verticalType = verticalType;
    }
}
