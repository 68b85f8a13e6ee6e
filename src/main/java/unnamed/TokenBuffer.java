package unnamed;

/** The text a token collects, built up a piece at a time. */
public final class TokenBuffer {
    public final StringBuilder builder;

    public TokenBuffer(int capacity) {
        this.builder = new StringBuilder(capacity);
    }

    public void append(CharSequence text) {
        builder.append(text);
    }

    public boolean hasMore() {
        return builder.length() > 0;
    }

    public String asString() {
        return builder.toString();
    }

    public String build() {
        return builder.toString();
    }

    public void clear() {
        builder.setLength(0);
    }
}
