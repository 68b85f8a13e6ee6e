package unnamed;

/** Hands out the string builders that token text grows in. */
public final class BuilderPool {
    public static StringBuilder borrowBuilder() {
        return new StringBuilder();
    }

    /**
     * Appends the text with each whitespace run as one space; with stripLeading, whitespace at the
     * start of the builder is dropped.
     */
    public static void append(StringBuilder accum, String text, boolean stripLeading) {
        boolean lastWasWhite = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == ' ' || c == '\t' || c == '\n' || c == '\r' || c == '\f') {
                if ((stripLeading && accum.length() == 0) || lastWasWhite) {
                    continue;
                }
                accum.append(' ');
                lastWasWhite = true;
            } else {
                accum.append(c);
                lastWasWhite = false;
            }
        }
    }

    /** The builder's text; the builder is done with. */
    public static String build(StringBuilder accum) {
        return accum.toString();
    }
}
