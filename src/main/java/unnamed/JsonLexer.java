/*
 * Tokenizes JSON from a Reader one char at a time. read serves a single pushed-back char first and
 * keeps position in step. next skips blanks, then maps the char to a token code, reading strings,
 * literals and numbers in full. Only readNumber looks one char past its token, and unread gives
 * that char back.
 */
package unnamed;

import java.io.IOException;
import java.io.Reader;

/**
 * Splits JSON text into tokens: 0 end, 1 null, 2 true, 3 false, 4 string, 5 number, 6 comma,
 * 7 colon, 8 '{', 9 '}', 10 '[', 11 ']'. A string or number token leaves its value in value.
 */
public final class JsonLexer {
    public final Reader reader;
    public Object value;
    /** Characters read so far, for error messages. */
    public int position;
    /**
     * -2 means nothing is pushed back; -1 is a real end of input and can be pushed back too.
     */
    private int pushedBack = -2;

    public JsonLexer(Reader reader) {
        this.reader = reader;
    }

    private int read() throws JsonFormatException {
        int c = pushedBack;
        if (c != -2) {
            pushedBack = -2;
        } else {
            try {
                c = reader.read();
            } catch (IOException e) {
                throw error(e, "Read failed", true);
            }
        }
        // End of input (-1) does not advance position, and unread mirrors that.
        if (c >= 0) position++;
        return c;
    }

    private void unread(int c) {
        if (c >= 0) position--;
        pushedBack = c;
    }

    public JsonFormatException error(Throwable cause, String message, boolean withPosition) {
        return new JsonFormatException(withPosition ? message + " at position " + position : message, cause);
    }

    public int next() throws JsonFormatException {
        int c = read();
        while (c == ' ' || c == '\t' || c == '\n' || c == '\r') c = read();
        switch (c) {
            // End of input is token 0, not an error; the parser decides whether it was expected
            // there.
            case -1: return 0;
            case ',': return 6;
            case ':': return 7;
            case '{': return 8;
            case '}': return 9;
            case '[': return 10;
            case ']': return 11;
            case '"': return readString();
            // Only the remaining letters are checked, so "nulls" lexes as null, and the next call
            // then fails on 's'.
            case 'n': expect("ull"); return 1;
            case 't': expect("rue"); return 2;
            case 'f': expect("alse"); return 3;
        }
        if (c == '-' || c >= '0' && c <= '9') return readNumber(c);
        throw error(null, "Unexpected character '" + (char) c + "'", true);
    }

    private void expect(String rest) throws JsonFormatException {
        for (int i = 0; i < rest.length(); i++) {
            if (read() != rest.charAt(i)) throw error(null, "Unexpected word", true);
        }
    }

    private int readString() throws JsonFormatException {
        StringBuilder out = new StringBuilder();
        while (true) {
            int c = read();
            if (c == '"') break;
            // Below 0x20 covers both -1 (end of input) and raw control chars, which JSON forbids
            // inside strings.
            if (c < 0x20) throw error(null, c < 0 ? "Unterminated string" : "Control character in string", true);
            if (c == '\\') {
                c = read();
                switch (c) {
                    case 'b': c = '\b'; break;
                    case 'f': c = '\f'; break;
                    case 'n': c = '\n'; break;
                    case 'r': c = '\r'; break;
                    case 't': c = '\t'; break;
                    case 'u':
                        int code = 0;
                        for (int i = 0; i < 4; i++) {
                            int digit = Character.digit(read(), 16);
                            if (digit < 0) throw error(null, "Bad unicode escape", true);
                            code = code * 16 + digit;
                        }
                        c = code;
                        break;
                    case '"': case '\\': case '/': break;
                    default: throw error(null, "Bad escape", true);
                }
            }
            out.append((char) c);
        }
        value = out.toString();
        return 4;
    }

    private int readNumber(int c) throws JsonFormatException {
        StringBuilder text = new StringBuilder();
        boolean decimal = false;
        // Collects any run of number chars without checking their order; the parse below rejects
        // bad shapes such as "1-2" or a lone "-".
        while (c == '-' || c == '+' || c == '.' || c == 'e' || c == 'E' || c >= '0' && c <= '9') {
            decimal |= c == '.' || c == 'e' || c == 'E';
            text.append((char) c);
            c = read();
        }
        // The first char after the number belongs to the next token.
        unread(c);
        try {
            if (!decimal) {
                long n = Long.parseLong(text.toString());
                // Integers that fit in an int come back as Integer and larger ones as Long: "42"
                // gives Integer 42 and "3000000000" gives a Long. Beyond the long range the parse
                // fails as a malformed number.
                value = n == (int) n ? (Object) (int) n : (Object) n;
            } else {
                // Any '.', 'e' or 'E' makes a Double, so "1e2" is 100.0.
                value = Double.parseDouble(text.toString());
            }
        } catch (NumberFormatException e) {
            throw error(e, "Malformed number " + text, true);
        }
        return 5;
    }
}
