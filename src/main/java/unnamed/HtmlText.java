package unnamed;

/** A text node of a parsed HTML tree. */
public final class HtmlText extends Cursor2 {
    public final String text;

    public HtmlText(String text) {
        this.text = text;
    }

    public String wholeText() {
        return text;
    }

    public static boolean lastCharIsWhitespace(StringBuilder accum) {
        return accum.length() != 0 && accum.charAt(accum.length() - 1) == ' ';
    }
}
