package unnamed;

/** An opening or closing parenthesis with the state of its pair. */
public final class ParenToken extends JsToken {
    public final ParenState state;

    public ParenToken(int type, int line, ParenState state) {
        super(type, line);
        this.state = state;
    }
}
