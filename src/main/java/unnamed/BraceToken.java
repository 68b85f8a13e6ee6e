package unnamed;

/** An opening or closing brace with the state of its pair. */
public final class BraceToken extends JsToken {
    public final BraceState state;

    public BraceToken(int type, int line, BraceState state) {
        super(type, line);
        this.state = state;
    }
}
