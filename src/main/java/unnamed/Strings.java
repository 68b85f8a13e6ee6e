/*
 * Static helpers for building strings, hashes, regex matchers, log lines and layouts. Most methods
 * join their arguments in order with + or a StringBuilder. Many are aliases that only delegate to
 * appendField, appendLong, combineHash, compileMatcher or createLinearLayout, so changing one of
 * those changes every alias. No method keeps state between calls.
 */
package unnamed;

import android.app.Activity;
import android.util.Log;
import android.widget.LinearLayout;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.jvm.internal.Intrinsics;

/** String building steps shared by many call sites: joins, number suffixes, hash folds, rows. */
public final class Strings {
    /**
     * The private constructor allows no instances; every member is static.
     */
    private Strings() {
    }

    /**
     * Java string concatenation turns a null part into the text "null", so concat("a", null) gives
     * "anull" rather than throwing.
     */
    public static String concat(String a, String b) {
        return a + b;
    }

    public static String concat(String a, String b, String c) {
        return a + b + c;
    }

    public static String concat(String a, String b, String c, String d, String e) {
        return a + b + c + d + e;
    }

    public static String concatStrings(String a, String b) {
        return a + b;
    }

    /**
     * No separator is inserted: joinPaths("dir", "file") gives "dirfile", so the caller must
     * supply any slash.
     */
    public static String joinPaths(String a, String b) {
        return a + b;
    }

    public static String resolve(String base, String path) {
        return base + path;
    }

    public static String withToken(String url, String token) {
        return url + token;
    }

    public static String join(String a, String b, String c) {
        return a + b + c;
    }

    public static String withSeparator(String separator, String text) {
        return separator + text;
    }

    /**
     * The separator goes between the two parts, so joinWithSeparator("a", ", ", "b") gives "a, b".
     */
    public static String joinWithSeparator(String a, String separator, String b) {
        return a + separator + b;
    }

    /** prefix followed by the number. */
    public static String prefixedInt(int value, String prefix) {
        // For example, prefixedInt(7, "id=") gives "id=7", and a negative value keeps its sign,
        // giving "id=-7".
        return prefix + value;
    }

    /**
     * This method and the next four build exactly the same text as prefixedInt, with the same
     * argument order.
     */
    public static String appendNumber(int value, String prefix) {
        return prefix + value;
    }

    public static String appendInt(int value, String prefix) {
        return prefix + value;
    }

    public static String numbered(int value, String prefix) {
        return prefix + value;
    }

    public static String withPrefix(int value, String prefix) {
        return prefix + value;
    }

    public static String formatWithPrefix(int value, String prefix) {
        return prefix + value;
    }

    public static StringBuilder builderWithInt(String before, int value, String after) {
        // The unfinished builder is returned so a caller can add more and close it with
        // appendField or an alias. For example, builderWithInt("[", 3, ",") followed by
        // appendField(sb, "x", "]") gives "[3,x]".
        return new StringBuilder(before).append(value).append(after);
    }

    public static String appendField(StringBuilder sb, String value, String end) {
        // The given builder is changed in place. The result is the text of everything in it, not
        // just the two parts added here, and the builder can still be appended to afterwards.
        return sb.append(value).append(end).toString();
    }

    public static String appendAndBuild(StringBuilder sb, String value, String end) {
        // This alias gives the same result as appendField, as do the other StringBuilder, String,
        // String methods below.
        return appendField(sb, value, end);
    }

    public static String appendString(StringBuilder sb, String value, String end) {
        return appendField(sb, value, end);
    }

    /** One step of a 31-fold hash: (hash + value's hash) times factor. */
    public static int combineHash(int hash, int factor, String value) {
        // Worked step: combineHash(1, 31, "a") uses "a".hashCode() = 97, giving (1 + 97) * 31 =
        // 3038. Int arithmetic wraps silently on overflow, and a null value throws
        // NullPointerException.
        return (hash + value.hashCode()) * factor;
    }

    public static int hashCombine(int hash, int factor, String value) {
        return combineHash(hash, factor, value);
    }

    public static int mixHash(int hash, int factor, String value) {
        return combineHash(hash, factor, value);
    }

    public static int addHash(int hash, int factor, String value) {
        return combineHash(hash, factor, value);
    }

    /** New array length for a full one: length * num / den + extra, at least min. */
    public static int growCapacity(int length, int num, int den, int extra, int min) {
        // Integer division truncates before extra is added, so growCapacity(5, 3, 2, 1, 16) gives
        // 15 / 2 = 7, then 8, then the minimum 16. length * num can overflow int for very large
        // lengths.
        return Math.max(length * num / den + extra, min);
    }

    public static Matcher compileMatcher(String regex, String compileExpr, String input, String matcherExpr) {
        // The pattern is compiled again on each call, and an invalid regex throws
        // PatternSyntaxException.
        Pattern pattern = Pattern.compile(regex);
        // compileExpr and matcherExpr serve only as the expression text in the message of Kotlin's
        // null-check exception.
        Intrinsics.checkNotNullExpressionValue(pattern, compileExpr);
        Matcher matcher = pattern.matcher(input);
        Intrinsics.checkNotNullExpressionValue(matcher, matcherExpr);
        return matcher;
    }

    public static void logWithValue(String message, int value, String tag) {
        // Logged at warning priority, with the message and number joined without a space: ("count
        // ", 3) logs "count 3".
        Log.w(tag, message + value);
    }

    public static void logWarningInt(String message, int value, String tag) {
        Log.w(tag, message + value);
    }

    public static String concatUrl(String a, String b) {
        return a + b;
    }

    public static String appendPath(String a, String b) {
        return a + b;
    }

    public static String concatThree(String a, String b, String c) {
        return a + b + c;
    }

    public static String concatParts(String a, String b, String c) {
        return a + b + c;
    }

    public static String buildOrigin(String a, String b, String c) {
        return a + b + c;
    }

    /**
     * Joins all five parts in order, the same as the five-argument concat.
     */
    public static String k(String a, String b, String c, String d, String e) {
        return a + b + c + d + e;
    }

    public static String formatStatus(int value, String prefix) {
        return prefix + value;
    }

    public static String withNumber(int value, String prefix) {
        return prefix + value;
    }

    public static String concatWithIndex(int value, String prefix) {
        return prefix + value;
    }

    /** before, the number, after. */
    public static StringBuilder builderWithLong(long value, String before, String after) {
        // Unlike builderWithInt, the number comes first in the argument list, though it still
        // lands between before and after.
        return new StringBuilder(before).append(value).append(after);
    }

    public static String appendLong(StringBuilder sb, long value, String end) {
        // Works like appendField, but the appended value is a long.
        return sb.append(value).append(end).toString();
    }

    public static String appendLongClosing(StringBuilder sb, long value, String end) {
        return appendLong(sb, value, end);
    }

    public static String finish(StringBuilder sb, String value, String end) {
        return appendField(sb, value, end);
    }

    public static String appendClosing(StringBuilder sb, String value, String end) {
        return appendField(sb, value, end);
    }

    public static String appendIndent(StringBuilder sb, String value, String end) {
        return appendField(sb, value, end);
    }

    public static String joinWith(StringBuilder sb, String value, String end) {
        return appendField(sb, value, end);
    }

    public static String appendAll(StringBuilder sb, String value, String end) {
        return appendField(sb, value, end);
    }

    public static Matcher compileAndMatch(String regex, String compileExpr, String input, String matcherExpr) {
        return compileMatcher(regex, compileExpr, input, matcherExpr);
    }

    public static void logWarning(String message, int value, String tag) {
        Log.w(tag, message + value);
    }

    public static LinearLayout createLinearLayout(int orientation, Activity activity) {
        // The activity serves as the view's context; orientation is LinearLayout.HORIZONTAL or
        // VERTICAL. No layout params are set, so the caller adds them when placing the view.
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(orientation);
        return layout;
    }

    public static LinearLayout createLayout(int orientation, Activity activity) {
        return createLinearLayout(orientation, activity);
    }

    public static LinearLayout createRow(int orientation, Activity activity) {
        return createLinearLayout(orientation, activity);
    }

    /** Notes at the given level that a debug message was made; its text is not kept. */
    public static void emitLog(int level) {
        // Always writes at debug priority under the tag "Strings", whatever level is given; the
        // level appears only inside the text.
        Log.println(Log.DEBUG, "Strings", "debug message at level " + level);
    }
}
