package unnamed;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;

/** The input of a parse, read whole, and the position reached in it. */
public final class XmlReader {
    public String input;
    public int pos;
    /** A declaration met before the document, or null. */
    public Object pendingDecl;

    public XmlReader(Reader reader) {
        StringBuilder text = new StringBuilder();
        char[] chunk = new char[8192];
        try {
            for (int n; (n = reader.read(chunk)) != -1; ) {
                text.append(chunk, 0, n);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        this.input = text.toString();
    }

    public boolean isEmpty() {
        return pos >= input.length();
    }

    public char current() {
        return input.charAt(pos);
    }

    public boolean matchConsume(String seq) {
        if (!input.regionMatches(true, pos, seq, 0, seq.length())) {
            return false;
        }
        pos += seq.length();
        return true;
    }

    /** The text up to the first of chars, or to the end; consumed. */
    public String consumeToAny(String chars) {
        int start = pos;
        while (pos < input.length() && chars.indexOf(input.charAt(pos)) < 0) {
            pos++;
        }
        return input.substring(start, pos);
    }

    /** The text up to seq (matched in any case), or to the end; consumed, seq is not. */
    public String consumeTo(String seq) {
        int start = pos;
        while (pos < input.length() && !input.regionMatches(true, pos, seq, 0, seq.length())) {
            pos++;
        }
        return input.substring(start, pos);
    }

    public void close() {
        input = "";
        pos = 0;
    }
}
