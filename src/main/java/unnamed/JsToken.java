package unnamed;

/** A token of a player script as the brace matcher keeps it: its TokenKinds type and line. */
public class JsToken {
    public final int type;
    public final int line;

    public JsToken(int type, int line) {
        this.type = type;
        this.line = line;
    }
}
