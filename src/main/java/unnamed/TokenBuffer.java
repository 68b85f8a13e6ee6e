/*
 * A token made of one piece never allocates a builder, and only the second append copies into one
 * sized by capacity. getText, asString and build give the same text, or "" when nothing was added;
 * reset and clear forget both.
 */
package unnamed;

/** The text a token collects: one string (text) until more is added, then a builder (builder). */
public final class TokenBuffer {
    public final int capacity;
    public Object builder;
    public Object text;

    public TokenBuffer(int capacity) {
        this.capacity = capacity;
    }

    public void appendString(String value) {
        if (builder != null) {
            ((StringBuilder) builder).append(value);
        } else if (text == null) {
            text = value;
        } else {
            // text is nulled so that from now on hasText and getText read only the builder.
            builder = new StringBuilder(capacity).append((String) text).append(value);
            text = null;
        }
    }

    public void appendChar(char c) {
        appendString(String.valueOf(c));
    }

    public boolean hasText() {
        return builder != null || text != null;
    }

    public String getText() {
        return builder != null ? builder.toString() : text != null ? (String) text : "";
    }

    public String asString() {
        return getText();
    }

    public String build() {
        return getText();
    }

    public void reset() {
        builder = null;
        text = null;
    }

    public void clear() {
        reset();
    }
}
