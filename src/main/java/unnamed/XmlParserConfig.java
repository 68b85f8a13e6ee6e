package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

/** How a document is parsed: the errors met (features), the case setting and the input's charset. */
public final class XmlParserConfig {
    public final XmlParserState parser;
    public final ArrayList features = new ArrayList();
    /** Whether tag names keep their case; false lower-cases them. */
    public final Boolean settings = Boolean.FALSE;
    public final Charset encoding = StandardCharsets.UTF_8;

    public XmlParserConfig(XmlParserState parser) {
        this.parser = parser;
    }

    /** A fresh cache of the tags met, by name. */
    public HashMap createBuffer() {
        return new HashMap();
    }
}
