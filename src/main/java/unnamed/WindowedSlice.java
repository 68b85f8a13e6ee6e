/*
 * Slice between two offsets that also keeps a ScopeState source.
 */
package unnamed;

public final class WindowedSlice extends SliceBase {
    public final ScopeState source;

    public WindowedSlice(int startOffset, int endOffset, ScopeState source) {
        super(startOffset, endOffset);
        this.source = source;
    }
}
