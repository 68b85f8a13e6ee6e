/*
 * Splits JavaScript source into tokens by hand. nextToken skips blanks, marks tokenBeg and
 * tokenEnd around the next token, and passes its first char to readToken. readToken picks out
 * strings, templates, numbers, names and keywords, comments, or the longest punctuator. getChar is
 * the one reader that advances through source: it folds every line terminator to '\n', counts
 * lines in lineno and records in lastWidth how many chars it took, which ungetChar relies on to
 * step back. The ${...} parts of a template are walked by calling nextToken recursively.
 */
package unnamed;

/**
 * Reads a player script as a sequence of TokenKinds types. Regular expressions are left to the
 * caller: a slash comes back as DIV or ASSIGN_DIV, and the caller reads the literal through
 * getChar and the string buffer when the tokens before it allow one.
 */
public final class JsLexer {
    public final String source;
    /**
     * Index of the next char of source to read.
     */
    public int cursor;
    /**
     * Start and exclusive end of the last token in source.
     */
    public int tokenBeg;
    public int tokenEnd;
    /**
     * Counts the line ends read with ignoreLineEnd false; ungetChar takes one back.
     */
    public int lineno;
    /** Length of the text collected in buffer. */
    public int bufferTop;
    /**
     * Grows by doubling in addToString; nextToken resets bufferTop but keeps the array.
     */
    public char[] buffer = new char[128];
    /** Chars taken by the last getChar: two for "\r\n". */
    public int lastWidth;

    public JsLexer(String source) {
        this.source = source;
    }

    public void addToString(int c) {
        if (bufferTop == buffer.length) {
            buffer = java.util.Arrays.copyOf(buffer, buffer.length * 2);
        }
        buffer[bufferTop++] = (char) c;
    }

    /** The next char, -1 at the end; every line end comes back as '\n'. */
    public int getChar(boolean skipFormattingChars, boolean ignoreLineEnd) {
        while (cursor < source.length()) {
            char c = source.charAt(cursor++);
            lastWidth = 1;
            if (c == '\r' || c == '\n' || c == '\u2028' || c == '\u2029') {
                // A "\r\n" pair is one line end: both chars are consumed and lastWidth becomes 2,
                // so an unget restores both.
                if (c == '\r' && cursor < source.length() && source.charAt(cursor) == '\n') {
                    cursor++;
                    lastWidth = 2;
                }
                if (!ignoreLineEnd) {
                    lineno++;
                }
                return '\n';
            }
            // With skipFormattingChars, Unicode format (Cf) chars are dropped, except the byte
            // order mark, which nextToken then skips as whitespace.
            if (skipFormattingChars && c != '\uFEFF' && Character.getType(c) == Character.FORMAT) {
                continue;
            }
            return c;
        }
        // At the end lastWidth is 0, so an unget of -1 moves nothing.
        lastWidth = 0;
        return -1;
    }

    public void ungetChar(int c) {
        ungetCharIgnoreLineEnd(c);
        if (c == '\n') {
            lineno--;
        }
    }

    public void ungetCharIgnoreLineEnd(int c) {
        // Steps back only over the chars of the last getChar; because lastWidth is cleared, a
        // second unget in a row moves nothing.
        cursor -= lastWidth;
        lastWidth = 0;
    }

    private int peek() {
        return cursor < source.length() ? source.charAt(cursor) : -1;
    }

    private static boolean isNameChar(int c) {
        return c == '$' || c == '_' || c == '\\' || c == '#' || c > 0 && Character.isLetterOrDigit(c);
    }

    public int nextToken() {
        bufferTop = 0;
        while (true) {
            // Set before reading, so an EOL or EOF token spans the line-end chars.
            tokenBeg = cursor;
            int c = getChar(true, false);
            if (c == -1 || c == '\n') {
                tokenEnd = cursor;
                return c == -1 ? TokenKinds.EOF : TokenKinds.EOL;
            }
            if (Character.isWhitespace(c) || Character.isSpaceChar(c) || c == '\uFEFF') {
                continue;
            }
            // Format chars that getChar skipped may sit before c, so tokenBeg is recomputed from
            // the cursor.
            tokenBeg = cursor - 1;
            int type = readToken(c);
            tokenEnd = cursor;
            return type;
        }
    }

    private int readToken(int c) {
        if (c == '"' || c == '\'') {
            // A quoted string ends at its matching quote. A backslash swallows the next char, so
            // an escaped quote does not close it, and a raw line end or the end of input gives
            // ERROR.
            for (int ch = getChar(false, false); ch != c; ch = getChar(false, false)) {
                if (ch == -1 || ch == '\n') {
                    return TokenKinds.ERROR;
                }
                if (ch == '\\') {
                    getChar(false, false);
                }
            }
            return TokenKinds.STRING;
        }
        if (c == '`') {
            return readTemplate() ? TokenKinds.TEMPLATE : TokenKinds.ERROR;
        }
        // A number starts with a digit, or with '.' before a digit, as in ".5".
        if (c >= '0' && c <= '9' || c == '.' && peek() >= '0' && peek() <= '9') {
            int last = c;
            // Takes name chars, dots, and a sign right after e or E, so "1e-5" and "0x1F" are one
            // token each. The sign is refused in a hex literal, where e is a digit: "0x1e+2" stops
            // before '+'.
            while (isNameChar(peek()) || peek() == '.' || (last == 'e' || last == 'E') && (peek() == '+' || peek() == '-')
                    && !(source.charAt(tokenBeg) == '0' && tokenBeg + 1 < cursor && (source.charAt(tokenBeg + 1) | 32) == 'x')) {
                last = getChar(false, false);
            }
            return TokenKinds.NUMBER;
        }
        if (isNameChar(c)) {
            // Name chars include '\\' and '#', so these stay inside one name; the whole text is
            // then looked up in KEYWORDS.
            while (isNameChar(peek())) {
                cursor++;
            }
            Integer keyword = TokenKinds.KEYWORDS.get(source.substring(tokenBeg, cursor));
            return keyword != null ? keyword : TokenKinds.NAME;
        }
        if (c == '/' && (peek() == '/' || peek() == '*')) {
            // This getChar consumes the second char; a "//" comment runs up to the line end and
            // leaves it for the next EOL token.
            if (getChar(false, false) == '/') {
                while (peek() != -1 && peek() != '\n' && peek() != '\r' && peek() != '\u2028' && peek() != '\u2029') {
                    cursor++;
                }
                return TokenKinds.COMMENT;
            }
            for (int prev = 0, ch = getChar(false, false); !(prev == '*' && ch == '/'); prev = ch, ch = getChar(false, false)) {
                if (ch == -1) {
                    return TokenKinds.ERROR;
                }
            }
            return TokenKinds.COMMENT;
        }
        // The longest punctuator that starts here
        for (int length = 4; length > 0; length--) {
            // Lengths run from 4 down to 1, so a longer entry of PUNCTUATORS beats its prefixes.
            if (tokenBeg + length <= source.length()) {
                Integer type = TokenKinds.PUNCTUATORS.get(source.substring(tokenBeg, tokenBeg + length));
                // "?." before a digit is '?' followed by a number
                if (type != null && !(length == 2 && type == 59 && tokenBeg + 2 < source.length()
                        && Character.isDigit(source.charAt(tokenBeg + 2)))) {
                    // The cursor moves past the whole punctuator, since getChar consumed only its
                    // first char.
                    cursor = tokenBeg + length;
                    return type;
                }
            }
        }
        return TokenKinds.ERROR;
    }

    /** Skips a template literal up to its closing backquote, with the code in its ${...} parts. */
    private boolean readTemplate() {
        // The nested nextToken calls move tokenBeg, so the backquote's position is saved here and
        // restored at the end.
        int start = tokenBeg;
        while (true) {
            int ch = getChar(false, false);
            if (ch == -1) {
                return false;
            }
            if (ch == '\\') {
                getChar(false, false);
            } else if (ch == '`') {
                tokenBeg = start;
                return true;
            } else if (ch == '$' && peek() == '{') {
                // Skips the '{' of "${". depth rises on token type 47 and falls on type 48, and
                // the part ends when depth drops back to 0.
                cursor++;
                for (int depth = 1; depth > 0; ) {
                    int type = nextToken();
                    // Reaching EOF inside a ${...} part fails the whole template.
                    if (type == TokenKinds.EOF) {
                        return false;
                    }
                    depth += type == 47 ? 1 : type == 48 ? -1 : 0;
                }
            }
        }
    }
}
