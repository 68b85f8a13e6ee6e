package unnamed;

/** A pair of braces: a block (else an object literal), and the parentheses right before it, if any. */
public final class BraceState {
    public final boolean isBlock;
    public final ParenState paren;

    public BraceState(boolean isBlock, ParenState paren) {
        this.isBlock = isBlock;
        this.paren = paren;
    }
}
