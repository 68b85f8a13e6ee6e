package unnamed;

/** A run of text met while parsing (kind 5); data collects it. */
public class XmlState extends TypedEntry {
    public final TokenBuffer data = new TokenBuffer(14);

    public XmlState() {
        super(5);
    }

    @Override
    public void process() {
        position = -1;
        previous = -1;
        data.clear();
    }

    @Override
    public String toString() {
        return data.asString();
    }
}
