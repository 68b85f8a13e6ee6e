/*
 * Thin static wrappers over Kotlin's StringsKt, so Java callers can trim, take substrings around
 * delimiters, split, search, edit prefixes and suffixes, and pad. Many methods come in pairs or
 * triples with different names and the same body. Matching is case-sensitive unless the method
 * takes ignoreCase, and none of the int flags parameters is used.
 */
package unnamed;

import java.util.List;

import kotlin.text.StringsKt;

/** Kotlin-style text helpers: trims, substrings around a delimiter, splits and searches. */
public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isBlank(CharSequence text) {
        // True for empty text and for text made only of whitespace, such as three spaces.
        return StringsKt.isBlank(text);
    }

    public static boolean isBlankText(CharSequence text) {
        return StringsKt.isBlank(text);
    }

    public static boolean isNullOrBlank(CharSequence text) {
        // Checks for null first, since StringsKt.isBlank takes non-null text.
        return text == null || StringsKt.isBlank(text);
    }

    public static CharSequence trim(CharSequence text) {
        // Removes leading and trailing whitespace by Kotlin's rule; the result is a CharSequence,
        // not necessarily a String.
        return StringsKt.trim(text);
    }

    public static CharSequence trimWhitespace(CharSequence text) {
        return StringsKt.trim(text);
    }

    public static CharSequence trimToCharSequence(CharSequence text) {
        return StringsKt.trim(text);
    }

    public static CharSequence normalizeUrl(CharSequence url) {
        // Only the surrounding whitespace is removed; nothing else in the URL changes.
        return StringsKt.trim(url);
    }

    public static String trimEnd(String text, char c) {
        // Removes every trailing c, not just one: "a//" with '/' gives "a".
        return StringsKt.trimEnd(text, c);
    }

    public static String trimChars(String text, char c) {
        // Strips c from both ends.
        return StringsKt.trim(text, c);
    }

    public static String trimStart(String text, char c) {
        // Strips every leading c: "//a" with '/' gives "a".
        return StringsKt.trimStart(text, c);
    }

    public static String stripPrefixChar(String text, char c) {
        return StringsKt.trimStart(text, c);
    }

    public static String substringAfter(String text, char delimiter, String missing) {
        // The text after the first delimiter: "k=v=w" with '=' gives "v=w". Returns missing when
        // the delimiter never occurs.
        return StringsKt.substringAfter(text, delimiter, missing);
    }

    public static String substringAfter(String text, String delimiter, String missing) {
        return StringsKt.substringAfter(text, delimiter, missing);
    }

    public static String replaceOrDefault(String text, String delimiter, String missing) {
        // Same as substringAfter: the text after the first delimiter, or missing.
        return StringsKt.substringAfter(text, delimiter, missing);
    }

    public static String substringBefore(String text, char delimiter, String missing) {
        // The text before the first delimiter, or missing when there is none.
        return StringsKt.substringBefore(text, delimiter, missing);
    }

    public static String substringBefore(String text, String delimiter) {
        // Falls back to the whole text when the delimiter is absent.
        return StringsKt.substringBefore(text, delimiter, text);
    }

    public static String substringBeforeChar(String text, char delimiter, String missing) {
        return StringsKt.substringBefore(text, delimiter, missing);
    }

    public static String substringAfterLast(String text, char delimiter, String missing) {
        // Uses the last occurrence: "a/b/c" with '/' gives "c". Returns missing when there is
        // none.
        return StringsKt.substringAfterLast(text, delimiter, missing);
    }

    public static Integer toIntOrNull(String text) {
        // Maps null to null before parsing; non-numeric text, or a value outside the int range,
        // also gives null.
        return text == null ? null : StringsKt.toIntOrNull(text);
    }

    public static Long toLongOrNull(String text) {
        // Null for text that is not a decimal long or does not fit in one.
        return StringsKt.toLongOrNull(text);
    }

    public static String substringAfterLast(String text, char delimiter) {
        return StringsKt.substringAfterLast(text, delimiter, text);
    }

    public static String substringBeforeLast(String text, char delimiter) {
        // "a/b/c" gives "a/b"; without the delimiter the whole text comes back.
        return StringsKt.substringBeforeLast(text, delimiter, text);
    }

    /** The first segment of a path: what stands before the first '/' after the leading ones. */
    public static String firstSegment(String path, char delimiter) {
        // Leading delimiters are dropped first, so "//x/y" with '/' yields "x". A path with no
        // further delimiter is returned whole.
        String trimmed = StringsKt.trimStart(path, delimiter);
        return StringsKt.substringBefore(trimmed, delimiter, trimmed);
    }

    public static String removePrefix(String text, String prefix) {
        // The text is unchanged when it does not start with prefix.
        return StringsKt.removePrefix(text, prefix);
    }

    public static String withoutPrefix(String text, String prefix) {
        return StringsKt.removePrefix(text, prefix);
    }

    public static String removeSuffix(String text, String suffix) {
        // The text is unchanged when it does not end with suffix.
        return StringsKt.removeSuffix(text, suffix);
    }

    public static String unquote(String text, char quote) {
        // Removes the quote only when it is at both ends: "'a'" gives "a", while "'a" comes back
        // as it is.
        return StringsKt.removeSurrounding(text, String.valueOf(quote));
    }

    /** Splits at any of the delimiters; flags are the caller's unused default mask. */
    public static List split(String text, char[] delimiters, int flags) {
        // A limit of 0 passed to Kotlin means no limit on the number of parts; adjacent delimiters
        // produce empty parts.
        return StringsKt.split(text, delimiters, false, 0);
    }

    public static List splitToList(String text, char[] delimiters, int flags) {
        return StringsKt.split(text, delimiters, false, 0);
    }

    public static List split(String text, String[] delimiters) {
        // At each position Kotlin matches the first of the given delimiters that fits there.
        return StringsKt.split(text, delimiters, false, 0);
    }

    /** Splits into at most limit parts. */
    public static List splitParts(String text, char[] delimiters, int limit) {
        // Limit 2 on "a:b:c" with ':' gives [a, b:c]; a negative limit makes Kotlin throw
        // IllegalArgumentException.
        return StringsKt.split(text, delimiters, false, limit);
    }

    public static LineSequence lineSequence(String text) {
        // Wraps the text instead of splitting it right away.
        return new LineSequence(text);
    }

    public static List lines(String text) {
        // Splits at CRLF, LF and CR line breaks.
        return StringsKt.lines(text);
    }

    public static boolean contains(CharSequence text, CharSequence part, boolean ignoreCase) {
        return StringsKt.contains(text, part, ignoreCase);
    }

    public static boolean containsText(CharSequence text, CharSequence part, boolean ignoreCase) {
        return StringsKt.contains(text, part, ignoreCase);
    }

    public static boolean containsIgnoreCase(CharSequence text, CharSequence part, boolean ignoreCase) {
        return StringsKt.contains(text, part, ignoreCase);
    }

    public static boolean contains(CharSequence text, char c) {
        return StringsKt.contains(text, c, false);
    }

    public static boolean containsChar(CharSequence text, char c) {
        return StringsKt.contains(text, c, false);
    }

    public static boolean startsWith(CharSequence text, char c) {
        // False for empty text.
        return StringsKt.startsWith(text, c, false);
    }

    public static boolean startsWithChar(CharSequence text, char c) {
        return StringsKt.startsWith(text, c, false);
    }

    public static boolean startsWith(String text, String prefix, boolean ignoreCase) {
        // With ignoreCase true, "ABC" starts with "ab".
        return StringsKt.startsWith(text, prefix, ignoreCase);
    }

    public static boolean endsWith(String text, String suffix, boolean ignoreCase) {
        return StringsKt.endsWith(text, suffix, ignoreCase);
    }

    public static boolean equalsIgnoreCase(String a, String b, boolean ignoreCase) {
        // Null-safe: two nulls are equal, a single null is not.
        return StringsKt.equals(a, b, ignoreCase);
    }

    public static String replaceAll(String text, String oldValue, String newValue) {
        // Replaces every occurrence, case-sensitively: "a.b.c" with "." replaced by "/" gives
        // "a/b/c".
        return StringsKt.replace(text, oldValue, newValue, false);
    }

    /** Index of c from start; flags are the caller's unused default mask. */
    public static int indexOf(CharSequence text, char c, int start, int flags) {
        return StringsKt.indexOf(text, c, start, false);
    }

    public static int indexOf(CharSequence text, String part, int start, boolean ignoreCase, int flags) {
        // Returns -1 when part is not found at or after start.
        return StringsKt.indexOf(text, part, start, ignoreCase);
    }

    public static int indexOfAny(CharSequence text, char[] chars, int start, boolean ignoreCase) {
        // The index of the first of any of chars at or after start, or -1.
        return StringsKt.indexOfAny(text, chars, start, ignoreCase);
    }

    public static boolean regionMatches(String text, int offset, CharSequence other, int otherOffset, int length, boolean ignoreCase) {
        // False when either region runs past the end of its text.
        return StringsKt.regionMatches(text, offset, other, otherOffset, length, ignoreCase);
    }

    public static String take(int n, String text) {
        // Keeps the first n characters, or all of them when n exceeds the length; a negative n
        // throws.
        return StringsKt.take(text, n);
    }

    public static String truncate(int n, String text) {
        return StringsKt.take(text, n);
    }

    /** The text up to index, dropping the character there and all after it. */
    public static String dropCharAt(int index, String text) {
        // On "abcdef" with index 3 this gives "abc", so 'd' at index 3 is the first character
        // dropped.
        return StringsKt.take(text, index);
    }

    public static String drop(int n, String text) {
        // Drops the first n characters; an n past the length leaves an empty result.
        return StringsKt.drop(text, n);
    }

    public static String padEnd(int length, String text) {
        // Pads on the right with '=' up to length, and leaves longer text as it is: length 8 on
        // "abcd" gives "abcd====".
        return StringsKt.padEnd(text, length, '=');
    }

    public static void requireNonNegativeLimit(int limit) {
        // Zero passes; only a negative limit throws.
        if (limit < 0) throw new IllegalArgumentException("Limit must be non-negative, but was " + limit);
    }

    public static void checkLimit(int limit) {
        requireNonNegativeLimit(limit);
    }

    public static boolean isNullOrEmpty(CharSequence text) {
        // Unlike isNullOrBlank, text made only of whitespace does not count as empty.
        return text == null || text.length() == 0;
    }

    public static String replaceChar(String text, char oldChar, char newChar) {
        // Replaces every oldChar, case-sensitively.
        return StringsKt.replace(text, oldChar, newChar, false);
    }
}
