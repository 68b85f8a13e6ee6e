package unnamed;

public final class CommentToken extends TypedEntry {
    public final TokenBuffer d;

    public CommentToken() {
        super(4);
        this.d = new TokenBuffer(14);
    }

    @Override
    public final void process() {
        // Resetting marks position and previous unset with -1 and clears the buffered text.
        this.position = -1;
        this.previous = -1;
        this.d.clear();
    }

    public final void g(char c) {
        this.d.appendChar(c);
    }

    @Override
    public final String toString() {
        // Wraps the buffered text in HTML comment delimiters.
        return "<!--" + this.d.build() + "-->";
    }
}
