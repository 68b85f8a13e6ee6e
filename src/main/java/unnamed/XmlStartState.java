package unnamed;

/** A start tag (kind 2); flagged marks a self-closing one. */
public final class XmlStartState extends TagTokenBuilder {
    public XmlStartState(int kind, XmlParserState parser) {
        super(kind, parser);
    }
}
