/*
 * Builds the first parts of Kotlin-style generated text and hashes: five strings joined into a
 * builder that the caller keeps appending to, and hash steps that add a value and then multiply.
 */
package unnamed;

import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

/** The shared first steps of generated toString and hashCode bodies. */
public final class StringFormat {
    private StringFormat() {
    }

    public static StringBuilder concat(String a, String b, String c, String d, String e) {
        // startBuilder, builderOf and newBuilder all delegate here, so they return the same
        // builder content.
        return new StringBuilder(a).append(b).append(c).append(d).append(e);
    }

    public static StringBuilder startBuilder(String a, String b, String c, String d, String e) {
        return concat(a, b, c, d, e);
    }

    public static StringBuilder builderOf(String a, String b, String c, String d, String e) {
        return concat(a, b, c, d, e);
    }

    public static StringBuilder newBuilder(String a, String b, String c, String d, String e) {
        return concat(a, b, c, d, e);
    }

    public static String concat(String a, int b, String c, int d) {
        // Ints become decimal text: ("w=", 3, ",h=", 4) gives "w=3,h=4".
        return a + b + c + d;
    }

    /** (hash + value's hash) times factor. */
    public static int combineHash(int hash, int factor, long value) {
        // With hash 1, factor 31 and value 5 the result is (1 + 5) * 31 = 186. Long.hashCode folds
        // the high and low 32 bits together, and the product wraps on int overflow.
        return (hash + Long.hashCode(value)) * factor;
    }

    public static int combineHash(int value, int hash, int factor) {
        // Value comes first and hash second here; mixHash computes the same thing.
        return (hash + value) * factor;
    }

    public static int mixHash(int value, int hash, int factor) {
        return (hash + value) * factor;
    }

    public static String lowerCase(Locale locale, String localeExpr, String text, Locale sameLocale, String resultExpr) {
        // Only locale is null-checked; the lowering itself uses sameLocale.
        Intrinsics.checkNotNullExpressionValue(locale, localeExpr);
        String lower = text.toLowerCase(sameLocale);
        Intrinsics.checkNotNullExpressionValue(lower, resultExpr);
        return lower;
    }
}
