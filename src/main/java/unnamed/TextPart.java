package unnamed;

/** A data node of a parsed HTML tree: script or style content, kept as it is. */
public final class TextPart extends Cursor2 {
    public final String text;

    public TextPart(String text) {
        this.text = text;
    }

    public String text() {
        return text;
    }
}
