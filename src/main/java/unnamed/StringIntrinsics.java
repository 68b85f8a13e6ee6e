package unnamed;

import java.util.Locale;

/** Kotlin's null-checked String.lowercase(locale): both the locale and the result are checked by name. */
public final class StringIntrinsics {
    private StringIntrinsics() {
    }

    public static String toLowerCaseChecked(Locale locale, String localeName, String text, Locale target, String resultName) {
        PlayerUtils.requireNotNullNamed(locale, localeName);
        String lower = text.toLowerCase(target);
        PlayerUtils.requireNotNullNamed(lower, resultName);
        return lower;
    }
}
