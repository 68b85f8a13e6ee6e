/*
 * Holds mutable cue settings and turns them into a TextItem, filling in a default for each value
 * still at its unset sentinel. build derives position and position anchor from the text alignment
 * and maps the alignment to a Layout.Alignment. It then normalises the line value and caps the
 * size so the cue fits in the unit width around its anchored position.
 */
package unnamed;

import android.text.Layout;

public final class CueBuilder {
    public CharSequence text;
    public long startTimeUs = 0;
    public long endTimeUs = 0;
    public int textAlignment = 2;
    /**
     * -3.4028235E38f marks line and position as unset; Integer.MIN_VALUE does the same for
     * positionAnchor and verticalType.
     */
    public float line = -3.4028235E38f;
    public int lineType = 1;
    public int lineAnchor = 0;
    public float position = -3.4028235E38f;
    public int positionAnchor = Integer.MIN_VALUE;
    public float size = 1.0f;
    public int verticalType = Integer.MIN_VALUE;

    public final TextItem build() {
        Layout.Alignment alignment;
        float resolvedPosition = this.position;
        int alignmentType = this.textAlignment;
        float resolvedLine = -3.4028235E38f;
        // An unset position defaults by alignment: 4 gives 0.0, 5 gives 1.0, and anything else
        // gives 0.5.
        if (resolvedPosition == -3.4028235E38f) {
            if (alignmentType == 4) {
                resolvedPosition = 0.0f;
            } else if (alignmentType != 5) {
                resolvedPosition = 0.5f;
            } else {
                resolvedPosition = 1.0f;
            }
        }
        int resolvedAnchor = this.positionAnchor;
        // An unset anchor becomes 0 for alignments 1 and 4, 2 for alignments 3 and 5, and 1
        // otherwise.
        if (resolvedAnchor == Integer.MIN_VALUE) {
            if (alignmentType != 1) {
                if (alignmentType != 3) {
                    if (alignmentType == 4) {
                        resolvedAnchor = 0;
                    } else if (alignmentType != 5) {
                        resolvedAnchor = 1;
                    } else {
                        resolvedAnchor = 2;
                    }
                } else {
                    resolvedAnchor = 2;
                }
            } else {
                resolvedAnchor = 0;
            }
        }
        TextItem item = new TextItem();
        // Alignments 1 and 4 map to ALIGN_NORMAL, 2 to ALIGN_CENTER, and 3 and 5 to
        // ALIGN_OPPOSITE; any other value logs a warning and leaves the alignment null.
        if (alignmentType != 1) {
            if (alignmentType != 2) {
                if (alignmentType != 3) {
                    if (alignmentType == 4) {
                        alignment = Layout.Alignment.ALIGN_NORMAL;
                    } else if (alignmentType != 5) {
                        Strings.logWarningInt("Unknown textAlignment: ", alignmentType, "WebvttCueParser");
                        alignment = null;
                    } else {
                        alignment = Layout.Alignment.ALIGN_OPPOSITE;
                    }
                } else {
                    alignment = Layout.Alignment.ALIGN_OPPOSITE;
                }
            } else {
                alignment = Layout.Alignment.ALIGN_CENTER;
            }
        } else {
            alignment = Layout.Alignment.ALIGN_NORMAL;
        }
        item.textAlignment = alignment;
        float lineValue = this.line;
        int lineTypeValue = this.lineType;
        // An unset line with lineType 0 becomes 1.0, and an unset line with any other type stays
        // unset. A set line with type 0 outside 0..1 is forced to 1.0; every other set value is
        // kept as is.
        if (lineValue == -3.4028235E38f || lineTypeValue != 0 || (!(lineValue < 0.0f) && !(lineValue > 1.0f))) {
            if (lineValue != -3.4028235E38f) {
                resolvedLine = lineValue;
            } else if (lineTypeValue == 0) {
                resolvedLine = 1.0f;
            }
        } else {
            resolvedLine = 1.0f;
        }
        item.line = resolvedLine;
        item.lineType = lineTypeValue;
        item.lineAnchor = this.lineAnchor;
        item.position = resolvedPosition;
        item.positionAnchor = resolvedAnchor;
        float sizeValue = this.size;
        // Largest size that still fits around the anchored position
        float maxSize = resolvedPosition;
        // Anchor 0 allows up to 1 - position, anchor 1 twice the distance to the nearer edge, and
        // anchor 2 the position itself; any other anchor throws. For example, position 0.7 with
        // anchor 1 caps the size at (1 - 0.7) * 2 = 0.6.
        if (resolvedAnchor == 0) {
            maxSize = 1.0f - maxSize;
        } else if (resolvedAnchor == 1) {
            if (maxSize <= 0.5f) {
                maxSize *= 2.0f;
            } else {
                maxSize = (1.0f - maxSize) * 2.0f;
            }
        } else if (resolvedAnchor != 2) {
            throw new IllegalStateException(String.valueOf(resolvedAnchor));
        }
        item.size = Math.min(sizeValue, maxSize);
        item.verticalType = this.verticalType;
        CharSequence charSequence = this.text;
        // A null text leaves the item's text and bitmap fields as TextItem initialised them.
        if (charSequence != null) {
            item.text = charSequence;
            item.bitmap = null;
        }
        return item;
    }
}
