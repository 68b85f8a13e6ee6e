/*
 * Static wrappers over Kotlin's StringsKt and CharsKt for Java callers, several the same as a
 * StringUtils method of the same name. Searches are case-sensitive except in containsText, which
 * takes ignoreCase.
 */
package unnamed;

import kotlin.text.CharsKt;
import kotlin.text.StringsKt;

/** More of the Kotlin-style text helpers (see StringUtils). */
public final class StringHelpers {
    private StringHelpers() {
    }

    public static CharSequence trim(CharSequence text) {
        return StringsKt.trim(text);
    }

    /** Index of c from start; flags are the caller's unused default mask. */
    public static int indexOfChar(CharSequence text, char c, int start, int flags) {
        // Case-sensitive; returns -1 when c does not occur at or after start.
        return StringsKt.indexOf(text, c, start, false);
    }

    public static String drop(int n, String text) {
        // Drops the first n characters; a negative n throws, and an n past the length leaves
        // nothing.
        return StringsKt.drop(text, n);
    }

    public static String afterLast(String text, char delimiter, String missing) {
        // The text after the last delimiter, or missing when the delimiter never occurs.
        return StringsKt.substringAfterLast(text, delimiter, missing);
    }

    public static boolean isWhitespace(char c) {
        // Uses Kotlin's rule, which also counts Unicode space separators such as the non-breaking
        // space.
        return CharsKt.isWhitespace(c);
    }

    public static boolean containsChar(CharSequence text, char c) {
        return StringsKt.contains(text, c, false);
    }

    public static boolean containsText(CharSequence text, CharSequence part, boolean ignoreCase) {
        return StringsKt.contains(text, part, ignoreCase);
    }

    public static int mixHash(int hash, int factor, String value) {
        // The arguments pass through in the same order to Strings.combineHash.
        return Strings.combineHash(hash, factor, value);
    }

    public static String concat(String a, String b, String c) {
        // Plain concatenation; a null part shows up as the text null.
        return a + b + c;
    }

    public static String appendLongAndString(StringBuilder sb, long value, String text) {
        // Appends in place, so sb keeps the added text, then returns its whole content.
        return sb.append(value).append(text).toString();
    }

    public static void checkLimit(int limit) {
        // Throws IllegalArgumentException for a negative limit; zero and above pass.
        StringUtils.requireNonNegativeLimit(limit);
    }
}
