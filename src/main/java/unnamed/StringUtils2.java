/*
 * Static Kotlin string tests and replacements for Java callers, many of them under several names
 * with the same body. startsWith, endsWith, contains and the replace methods are case-sensitive
 * unless ignoreCase is passed. equalsIgnoreCase and the three host and header equality methods
 * always ignore case, while textEquals and equalStrings compare exactly.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/** Prefix, suffix, replace and equality tests on strings. */
public final class StringUtils2 {
    private StringUtils2() {
    }

    public static boolean startsWith(String text, String prefix, boolean ignoreCase) {
        return StringsKt.startsWith(text, prefix, ignoreCase);
    }

    /**
     * Same as startsWith.
     */
    public static boolean f0(String text, String prefix, boolean ignoreCase) {
        return StringsKt.startsWith(text, prefix, ignoreCase);
    }

    public static boolean endsWith(String text, String suffix, boolean ignoreCase) {
        return StringsKt.endsWith(text, suffix, ignoreCase);
    }

    public static String replace(String text, String oldValue, String newValue) {
        // Same as replaceAll: every occurrence is replaced, case-sensitively.
        return StringsKt.replace(text, oldValue, newValue, false);
    }

    public static String replaceAll(String text, String oldValue, String newValue) {
        return StringsKt.replace(text, oldValue, newValue, false);
    }

    public static boolean contains(String text, String part) {
        return StringsKt.contains(text, part, false);
    }

    public static boolean contains(String text, String part, boolean ignoreCase) {
        return StringsKt.contains(text, part, ignoreCase);
    }

    public static boolean equalsIgnoreCase(String a, String b) {
        // Null-safe: two nulls count as equal.
        return StringsKt.equals(a, b, true);
    }

    public static boolean isSameHost(String a, String b) {
        return StringsKt.equals(a, b, true);
    }

    public static boolean isHeaderNamed(String a, String b) {
        return StringsKt.equals(a, b, true);
    }

    public static boolean matchesHeader(String a, String b) {
        return StringsKt.equals(a, b, true);
    }

    public static boolean textEquals(String a, String b) {
        // Intrinsics.areEqual is null-safe and otherwise uses equals, so case matters.
        return Intrinsics.areEqual(a, b);
    }

    public static boolean equalStrings(String a, String b) {
        return Intrinsics.areEqual(a, b);
    }

    public static boolean regionMatches(int offset, int otherOffset, int length, String text, String other, boolean ignoreCase) {
        // The offsets and length come before the strings, unlike in StringUtils.regionMatches;
        // out-of-range regions give false.
        return StringsKt.regionMatches(text, offset, other, otherOffset, length, ignoreCase);
    }

    public static String replaceFirst(String text, String oldValue, String newValue) {
        // Only the first occurrence changes: "a-b-c" with "-" replaced by "+" gives "a+b-c". Text
        // without oldValue is unchanged.
        return StringsKt.replaceFirst(text, oldValue, newValue, false);
    }
}
