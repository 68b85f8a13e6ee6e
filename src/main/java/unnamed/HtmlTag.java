package unnamed;

/** An HTML tag name and its option flags (4: block). */
public final class HtmlTag {
    public final String name;
    public final int flags;

    public HtmlTag(String name, int flags) {
        this.name = name;
        this.flags = flags;
    }

    public boolean hasFlag(int flag) {
        return (flags & flag) != 0;
    }
}
