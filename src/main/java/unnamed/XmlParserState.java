package unnamed;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * One parse: the document built so far and its open elements (stack, innermost last), fed a token
 * at a time through enterState.
 */
public final class XmlParserState {
    public static final List BLOCK_TAGS = Arrays.asList("html", "body", "div", "p", "h1", "h2", "h3", "h4", "h5", "h6", "ul", "ol", "li", "dl", "dt", "dd", "table", "tr", "td", "th", "pre", "blockquote", "section", "article", "header", "footer", "nav", "aside", "main", "form", "hr", "br", "figure", "figcaption");
    /** Elements that never hold content, so a start tag closes them at once. */
    public static final List VOID_TAGS = Arrays.asList("area", "base", "br", "col", "embed", "hr", "img", "input", "link", "meta", "param", "source", "track", "wbr");
    public XmlDocument document;
    public XmlParserConfig config;
    public Charset encoding;
    public XmlReader reader;
    public XmlTokenizer tokenizer;
    public ArrayList stack;
    /** The tags met so far, by name. */
    public HashMap buffer;
    public XmlStartState startTag;
    public XmlEndState endTag;
    public TypedEntry currentToken;
    public String baseUri;
    public boolean baseUriSet;
    public XmlParseMode parseMode;
    public XmlParseMode originalMode;
    public Key3 headElement;
    public Key3 formElement;
    public ArrayList formattingElements;
    public ArrayList templateModes;
    public ArrayList pendingTableText;
    public boolean framesetAllowed;
    public boolean fosterInserts;

    /** Closes the innermost open element. */
    public void flushPending() {
        stack.remove(stack.size() - 1);
    }

    /**
     * A start tag opens an element (a void or self-closing one closes at once), an end tag closes
     * the open elements down to the innermost of its name (none if it is not open), and text joins
     * the innermost open element.
     */
    public void enterState(TypedEntry token) {
        Key3 parent = stack.isEmpty() ? document : (Key3) stack.get(stack.size() - 1);
        if (token.kind == 2) {
            TagTokenBuilder tag = (TagTokenBuilder) token;
            String name = tag.text;
            Key3 element = new Key3((HtmlTag) buffer.computeIfAbsent(name, n -> new HtmlTag(name, BLOCK_TAGS.contains(name) ? 4 : 0)));
            element.attributes = tag.tags;
            append(parent, element);
            if (name.equals("head")) {
                headElement = element;
            } else if (name.equals("form")) {
                formElement = element;
            }
            if (!tag.flagged && !VOID_TAGS.contains(name)) {
                stack.add(element);
            }
        } else if (token.kind == 3) {
            String name = ((TagTokenBuilder) token).text;
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (((Key3) stack.get(i)).nameIs(name)) {
                    while (stack.size() > i) {
                        flushPending();
                    }
                    return;
                }
            }
        } else if (token.kind == 5) {
            append(parent, new HtmlText(((XmlState) token).data.asString()));
        }
    }

    public static void append(Key3 parent, Cursor2 node) {
        node.parentNode = parent;
        node.siblingIndex = parent.childNodes.size();
        parent.childNodes.add(node);
    }
}
