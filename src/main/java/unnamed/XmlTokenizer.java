/*
 * Splits markup text into tokens with a four-state machine, advanced one call of the current
 * State's step at a time. DATA gathers text into pendingCharacters, decoded, until a '<'. TAG_OPEN
 * skips comments and declarations, or fills the parser's shared startTag or endTag builder.
 * ATTRIBUTES adds one attribute per step and emits the tag at '>'. RAWTEXT takes a raw-text
 * element's body in one piece. The cursor is the parser's own reader, so both share one position;
 * nothing here resets done, so whoever steps the machine has to clear it.
 */
package unnamed;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Splits the input into tokens, one machine step at a time: text collects in pendingCharacters,
 * and a tag or the end of input (kind 7) is handed over as fallback, with done set.
 */
public final class XmlTokenizer {
    /**
     * Matches decimal and hex numeric references and six named ones; any other name, such as
     * "&copy;", stays in the text as written.
     */
    public static final Pattern ENTITY = Pattern.compile("&(#[0-9]+|#[xX][0-9a-fA-F]+|amp|lt|gt|quot|apos|nbsp);");
    public final XmlParserState parser;
    public final XmlReader cursor;
    public State machine = State.DATA;
    public boolean done;
    public final XmlState pendingCharacters = new XmlState();
    public TypedEntry fallback;
    /**
     * Points at one of the parser's two shared builders, so the next tag of the same kind resets
     * and refills the very object handed over before.
     */
    public TagTokenBuilder tag;
    /** The name of the last tag handed over; raw text runs to its end tag. */
    public String tagName;
    /**
     * One object is emitted for every end of input, both in DATA and when input ends inside a tag.
     */
    public final ResettableState eof = new ResettableState();

    public XmlTokenizer(XmlParserState parser) {
        this.parser = parser;
        this.cursor = parser.reader;
    }

    /**
     * Does not touch machine; the state that emits picks the next state itself.
     */
    public void emit(TypedEntry token) {
        fallback = token;
        done = true;
    }

    /** Text with its character references decoded. */
    public static String unescape(String text) {
        Matcher m = ENTITY.matcher(text);
        StringBuilder out = new StringBuilder();
        while (m.find()) {
            String name = m.group(1);
            int c = switch (name) {
                case "amp" -> '&';
                case "lt" -> '<';
                case "gt" -> '>';
                case "quot" -> '"';
                case "apos" -> '\'';
                case "nbsp" -> '\u00a0';
                // A numeric group longer than 9 characters, e.g. "#12345678901", gives -1 so the
                // reference stays as text; 9 characters at most ("#" plus 8 digits, or "#x" plus 7
                // hex digits) keep parseInt inside int range.
                default -> name.length() > 9 ? -1 : name.charAt(1) == 'x' || name.charAt(1) == 'X' ? Integer.parseInt(name.substring(2), 16) : Integer.parseInt(name.substring(1));
            };
            // isValidCodePoint keeps references above 0x10FFFF, such as "&#x110000;", literal;
            // quoteReplacement is needed because a decoded "&#36;" is '$', which appendReplacement
            // would read as a group reference.
            m.appendReplacement(out, Matcher.quoteReplacement(Character.isValidCodePoint(c) ? new String(Character.toChars(c)) : m.group()));
        }
        m.appendTail(out);
        return out.toString();
    }

    public enum State {
        DATA {
            @Override
            public void step(XmlTokenizer t, XmlReader r) {
                // End of input emits eof but leaves any text read so far in pendingCharacters for
                // the caller.
                if (r.isEmpty()) {
                    t.emit(t.eof);
                } else if (r.matchConsume("<")) {
                    t.machine = TAG_OPEN;
                } else {
                    // Each run up to the next '<' is decoded on its own; a reference cannot span a
                    // '<', so nothing is lost between runs.
                    t.pendingCharacters.data.appendString(unescape(r.consumeToAny("<")));
                }
            }
        },
        /** After '<': a comment or declaration is skipped, a tag name starts a tag, anything else is text. */
        TAG_OPEN {
            @Override
            public void step(XmlTokenizer t, XmlReader r) {
                // Set first so that every branch that picks no other state, the early return
                // included, goes back to text.
                t.machine = DATA;
                // In an unterminated comment, consumeTo runs to the end and the closing match
                // fails, so the rest of the input is dropped and the next DATA step emits eof.
                if (r.matchConsume("!--")) {
                    r.consumeTo("-->");
                    r.matchConsume("-->");
                } else if (r.matchConsume("!") || r.matchConsume("?")) {
                    // Declarations ("<!") and processing instructions ("<?") end at the first '>'
                    // wherever it falls.
                    r.consumeTo(">");
                    r.matchConsume(">");
                } else {
                    boolean end = r.matchConsume("/");
                    // A '<' or "</" that is not followed by a letter, as in "a < b", is put back
                    // into the text as written.
                    if (r.isEmpty() || !Character.isLetter(r.current())) {
                        t.pendingCharacters.data.appendString(end ? "</" : "<");
                        return;
                    }
                    TagTokenBuilder tag = end ? t.parser.endTag : t.parser.startTag;
                    tag.reset();
                    // The name ends at whitespace, '/' or '>'; with config.settings false it is
                    // lowercased in the ROOT locale, so "TITLE" becomes "title" whatever the
                    // default locale is.
                    String name = r.consumeToAny(" \t\n\r\f/>");
                    tag.text = t.parser.config.settings ? name : name.toLowerCase(Locale.ROOT);
                    t.tag = tag;
                    t.machine = ATTRIBUTES;
                }
            }
        },
        /** Inside a tag: one attribute a step, until '>' hands the tag over. */
        ATTRIBUTES {
            @Override
            public void step(XmlTokenizer t, XmlReader r) {
                skipSpace(r);
                // "/>" is tried before the end-of-input check, so "<br/>" ends as a self-closing
                // tag.
                boolean selfClosing = r.matchConsume("/>");
                // If input ends inside a tag, the half-built tag is not emitted; eof is emitted in
                // its place.
                if (!selfClosing && r.isEmpty()) {
                    t.emit(t.eof);
                    t.machine = DATA;
                } else if (selfClosing || r.matchConsume(">")) {
                    t.tag.flagged = selfClosing;
                    String name = t.tag.text;
                    // Only non-self-closing start tags (kind 2) switch to raw text; with
                    // config.settings true the name keeps its case, so "SCRIPT" is not raw.
                    boolean raw = t.tag.kind == 2 && !selfClosing && (name.equals("script") || name.equals("style") || name.equals("textarea") || name.equals("title"));
                    t.machine = raw ? RAWTEXT : DATA;
                    // RAWTEXT searches for "</" plus this name.
                    t.tagName = name;
                    t.emit(t.tag);
                } else {
                    String key = r.consumeToAny(" \t\n\r\f/>=");
                    // An empty key means the reader is on a lone '/' or '=', because whitespace,
                    // "/>" and '>' were handled above; skipping one character guarantees progress,
                    // e.g. the '/' in "<a / b>".
                    if (key.isEmpty()) {
                        r.pos++;
                        return;
                    }
                    // An attribute without '=', as in "<input disabled>", is stored with a null
                    // value.
                    String value = null;
                    if (r.matchConsume("=")) {
                        skipSpace(r);
                        if (r.matchConsume("\"")) {
                            // Quoted values may hold spaces and '>'; if the closing quote is
                            // missing, the value takes the rest of the input.
                            value = r.consumeToAny("\"");
                            r.matchConsume("\"");
                        } else if (r.matchConsume("'")) {
                            value = r.consumeToAny("'");
                            r.matchConsume("'");
                        } else {
                            // Unquoted values stop at whitespace or '>' but not at '/'; "<a
                            // href=x/>" gives "x/", and the tag then ends at a plain '>', not
                            // self-closing.
                            value = r.consumeToAny(" \t\n\r\f>");
                        }
                        value = unescape(value);
                    }
                    if (t.tag.tags == null) {
                        t.tag.tags = new AttributeList();
                    }
                    // Attribute keys are lowercased even when config.settings keeps tag names as
                    // written.
                    t.tag.tags.add(key.toLowerCase(Locale.ROOT), value);
                }
            }
        },
        /** The text of script, style, textarea and title, up to their end tag. */
        RAWTEXT {
            @Override
            public void step(XmlTokenizer t, XmlReader r) {
                // consumeTo matches case-insensitively, so "</SCRIPT" ends a "script" body; the
                // end tag is left for DATA and TAG_OPEN to read, and without one the rest of the
                // input becomes text.
                String text = r.consumeTo("</" + t.tagName);
                if (!text.isEmpty()) {
                    // Only title and textarea text has its character references decoded.
                    t.pendingCharacters.data.appendString(t.tagName.equals("title") || t.tagName.equals("textarea") ? unescape(text) : text);
                }
                // One step takes the whole body, so RAWTEXT always returns to DATA straight away.
                t.machine = DATA;
            }
        };

        public abstract void step(XmlTokenizer t, XmlReader r);

        public static void skipSpace(XmlReader r) {
            while (!r.isEmpty() && Character.isWhitespace(r.current())) {
                r.pos++;
            }
        }
    }
}
