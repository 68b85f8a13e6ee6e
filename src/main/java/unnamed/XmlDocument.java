package unnamed;

/** The root of a parsed document: an element named #root whose children are the top-level nodes. */
public final class XmlDocument extends Key3 {
    /** The settings the document was parsed with. */
    public Object config;

    public XmlDocument() {
        super(new HtmlTag("#root", 0));
    }
}
