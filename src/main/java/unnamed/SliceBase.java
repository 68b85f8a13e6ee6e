package unnamed;

/** A slice of a source between two offsets. */
public abstract class SliceBase {
    public final int startOffset;
    public final int endOffset;

    public SliceBase(int startOffset, int endOffset) {
        this.startOffset = startOffset;
        this.endOffset = endOffset;
    }
}
