package unnamed;

/** A CDATA node of a parsed HTML tree: its text, kept as it is. */
public final class RawPart extends Cursor2 {
    public final String raw;

    public RawPart(String raw) {
        this.raw = raw;
    }

    public String raw() {
        return raw;
    }
}
