package unnamed;

/** Small text helpers shared by parsers. */
public final class NumberParser {
    /** Lower-cases ASCII letters only, whatever the default locale. */
    public static String normalize(String text) {
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            out.append(c >= 'A' && c <= 'Z' ? (char) (c + 32) : c);
        }
        return out.toString();
    }
}
