package unnamed;

/** Shows a char as a Java unicode escape, as matchers print their characters. */
public final class CharEscapers {
    private CharEscapers() {}

    public static String escape(char c) {
        String hex = Integer.toHexString(c);
        return "\\u" + "0000".substring(hex.length()) + hex;
    }
}
