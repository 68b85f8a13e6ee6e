package unnamed;

import java.util.HashMap;

/**
 * Token types of the player-script lexer (JsLexer), numbered from 1 (0 is no token). Keywords
 * take the numbers after which a slash may start a regular expression; names and literals are
 * neither keywords nor punctuators.
 */
public final class TokenKinds {
    public static final int ERROR = 1, EOF = 2, EOL = 3, NAME = 27, NUMBER = 28, STRING = 29, REGEXP = 36, COMMENT = 94, TEMPLATE = 97;
    public static final int DIV = 20, ASSIGN_DIV = 62;
    public static final HashMap<String, Integer> KEYWORDS = new HashMap<>();
    public static final HashMap<String, Integer> PUNCTUATORS = new HashMap<>();
    /** By type: whether it is a punctuator. */
    public static final boolean[] PUNCTUATOR_TYPES = new boolean[98];

    static {
        String[] keywords = {"return", "new", "delete", "void", "in", "this", "instanceof", "case", "do", "else", "default",
                "yield", "let", "function", "var", "const", "if", "switch", "try", "typeof", "catch", "for", "finally", "while",
                "break", "continue", "debugger", "with", "class", "extends", "super", "import", "export", "enum", "throw", "await"};
        int[] keywordTypes = {4, 24, 25, 26, 30, 31, 32, 33, 37, 38, 39, 40, 43, 72, 73, 74, 75, 76, 77, 78, 79, 80, 81, 82,
                83, 84, 85, 86, 87, 88, 89, 90, 91, 92, 93, 96};
        for (int i = 0; i < keywords.length; i++) {
            KEYWORDS.put(keywords[i], keywordTypes[i]);
        }
        String[] punctuators = {"|", "^", "&", "==", "!=", "<", "<=", ">", ">=", "<<", ">>", ">>>", "+", "-", "*", "/", "%", "!",
                "~", "===", "!==", "++", "--", ".", "[", "]", "{", "}", "(", ")", ",", "=", "?", "||", "&&", ";", "**", "??", "?.",
                "...", "+=", "/=", "-=", "*=", "%=", ":", "<<=", ">>=", ">>>=", "&=", "|=", "^=", "**=", "&&=", "||=", "??=", "=>"};
        int[] punctuatorTypes = {5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 34, 35, 41, 42, 44, 45,
                46, 47, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 58, 59, 60, 61, 62, 63, 64, 65, 66, 67, 68, 69, 70, 70, 70, 71, 71,
                71, 71, 95};
        for (int i = 0; i < punctuators.length; i++) {
            PUNCTUATORS.put(punctuators[i], punctuatorTypes[i]);
            PUNCTUATOR_TYPES[punctuatorTypes[i]] = true;
        }
    }

    /** The 0-based position of a type in the numbering. */
    public static int ordinalOf(int type) {
        return type - 1;
    }

    /** Whether type is a punctuator: an operator, a bracket or a separator. */
    public static boolean isDefined(int type) {
        return type > 0 && type < PUNCTUATOR_TYPES.length && PUNCTUATOR_TYPES[type];
    }

    /** Whether an expression may follow: a punctuator other than a closer, ';', '++', '--' or '=>'. */
    public static boolean isWordToken(int type) {
        return isDefined(type) && type != 46 && type != 48 && type != 50 && type != 56 && type != 41 && type != 42 && type != 95;
    }
}
