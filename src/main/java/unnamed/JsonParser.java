package unnamed;

/**
 * Builds values from a JsonLexer's tokens: objects as PlayerResponse, arrays as ResponseArray, strings,
 * numbers (Integer, Long or Double), Boolean and null.
 */
public final class JsonParser {
    public JsonLexer lexer;
    /** The current token. */
    public int token;

    /**
     * Moves to the next token. keyOnly accepts only a string (an object key); valueOnly refuses a
     * closing bracket (after a comma).
     */
    public int nextToken(boolean keyOnly, boolean valueOnly) throws JsonFormatException {
        token = lexer.next();
        if (keyOnly && token != 4) throw lexer.error(null, "Expected a string key, got " + token, true);
        if (valueOnly && (token == 9 || token == 11)) throw lexer.error(null, "Trailing comma", true);
        return token;
    }

    /** Reads the value that starts at the current token; the current token is then its last one. */
    public Object readValue() throws JsonFormatException {
        switch (token) {
            case 1: return null;
            case 2: return Boolean.TRUE;
            case 3: return Boolean.FALSE;
            case 4:
            case 5: return lexer.value;
            case 8: {
                PlayerResponse map = new PlayerResponse();
                if (nextToken(false, false) == 9) return map;
                while (true) {
                    if (token != 4) throw lexer.error(null, "Expected a string key, got " + token, true);
                    Object key = lexer.value;
                    if (nextToken(false, false) != 7) throw lexer.error(null, "Expected ':', got " + token, true);
                    nextToken(false, true);
                    map.put((String) key, readValue());
                    if (nextToken(false, false) == 9) return map;
                    if (token != 6) throw lexer.error(null, "Expected ',' or '}', got " + token, true);
                    nextToken(true, false);
                }
            }
            case 10: {
                ResponseArray list = new ResponseArray();
                if (nextToken(false, false) == 11) return list;
                while (true) {
                    list.add(readValue());
                    if (nextToken(false, false) == 11) return list;
                    if (token != 6) throw lexer.error(null, "Expected ',' or ']', got " + token, true);
                    nextToken(false, true);
                }
            }
        }
        throw lexer.error(null, "Expected a value, got " + token, true);
    }
}
