/*
 * Stores a chapter table-of-contents entry tagged "CTOC": its identifier, the ordered and
 * top-level flags, the identifiers of its child entries and any nested items. Equality compares
 * every field, with arrays compared element by element.
 */
package unnamed;

import java.util.Arrays;
import java.util.Objects;

public final class ChapterTocFrame extends LabeledItem {
    public final String frameId;
    public final boolean ordered;
    public final boolean topLevel;
    public final String[] childIds;
    public final LabeledItem[] subFrames;

    public ChapterTocFrame(String frameId, boolean ordered, boolean topLevel, String[] childIds, LabeledItem[] subFrames) {
        super("CTOC");
        this.frameId = frameId;
        this.ordered = ordered;
        this.topLevel = topLevel;
        this.childIds = childIds;
        this.subFrames = subFrames;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other != null && ChapterTocFrame.class == other.getClass()) {
            ChapterTocFrame that =  (ChapterTocFrame) other;
            // Arrays.equals compares contents, so two frames built from separate but equal arrays
            // are equal.
            return ordered == that.ordered && topLevel == that.topLevel && Objects.equals(frameId, that.frameId) && Arrays.equals(childIds, that.childIds) && Arrays.equals(subFrames, that.subFrames);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Only the two flags and frameId feed the hash, and equal frames always share these, so
        // the hash stays consistent with equals. Example: ordered=true, topLevel=false gives
        // ((527+1)*31+0)*31 = 507408, and a null frameId adds 0.
        int i = ((527 + (ordered ? 1 : 0)) * 31 + (topLevel ? 1 : 0)) * 31;
        return i + (frameId != null ? frameId.hashCode() : 0);
    }
}
