package unnamed;

/** An end tag (kind 3). */
public final class XmlEndState extends TagTokenBuilder {
    public XmlEndState(int kind, XmlParserState parser) {
        super(kind, parser);
    }
}
