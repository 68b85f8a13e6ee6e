/*
 * Mutable cue builder: callers set the fields they know, leave the rest at the unset markers, then
 * build copies them into an immutable TextLayoutItem.
 */
package unnamed;

import android.graphics.Bitmap;
import android.text.Layout;

/** A subtitle cue's text or bitmap and its placement; unset numbers hold -Float.MAX_VALUE or Integer.MIN_VALUE. */
public final class TextItem {
    public CharSequence text;
    public Bitmap bitmap;
    public Layout.Alignment textAlignment;
    public float line = -3.4028235E38f;
    public int lineType = Integer.MIN_VALUE;
    public int lineAnchor = Integer.MIN_VALUE;
    public float position = -3.4028235E38f;
    public int positionAnchor = Integer.MIN_VALUE;
    public float size = -3.4028235E38f;
    public int verticalType = Integer.MIN_VALUE;
    public float textSize = -3.4028235E38f;
    public int textSizeType = Integer.MIN_VALUE;

    public final TextLayoutItem build() {
        // Values this builder has no field for are fixed here: no multi-row alignment, bitmap
        // height unset, window colour flag false with opaque black, shear 0 and z-index 0.
        return new TextLayoutItem(text, textAlignment, null, bitmap, line, lineType, lineAnchor, position, positionAnchor,
                textSizeType, textSize, size, -3.4028235E38f, false, -16777216, verticalType, 0.0f, 0);
    }
}
