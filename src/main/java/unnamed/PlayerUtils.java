package unnamed;

import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;

/** Null, state and argument checks with the rounding and text helpers merged beside them. */
public final class PlayerUtils {
    private PlayerUtils() {
    }

    /** The name of a "player_resume" choice. */
    public static int resumeModeLabel(PlayerResumeMode mode) {
        switch (mode) {
            case YES: return app.hedgehog.grabber.R.string.player_resume_yes;
            case NO: return app.hedgehog.grabber.R.string.player_resume_no;
            default: return app.hedgehog.grabber.R.string.player_resume_ask;
        }
    }

    /** The name of a search engine as the settings show it. */
    public static int searchEngineLabel(SearchEngine engine) {
        switch (engine) {
            case YANDEX: return app.hedgehog.grabber.R.string.search_engine_yandex;
            case GOOGLE: return app.hedgehog.grabber.R.string.search_engine_google;
            case DUCKDUCKGO: return app.hedgehog.grabber.R.string.search_engine_duckduckgo;
            default: return app.hedgehog.grabber.R.string.search_engine_bing;
        }
    }

    public static void requireNotNullParameter(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    public static void checkNotNullParameter(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    public static void requireNotNullRaw(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    public static void requireNotNullNamed(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void requireNotNullExpressionValue(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void checkNotNullExpressionValue(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void checkNotNullValue(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void requireNotNullValue(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void require(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void requireNotNull(Object value) {
        Intrinsics.checkNotNull(value);
    }

    public static void checkNotNull(Object value) {
        Intrinsics.checkNotNull(value);
    }

    public static void throwUninitialized(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }

    public static boolean equalsNullable(Object a, Object b) {
        return Intrinsics.areEqual(a, b);
    }

    public static boolean areEqual(Object a, Object b) {
        return Intrinsics.areEqual(a, b);
    }

    public static boolean checkArgumentObject(Object a, Object b) {
        return Intrinsics.areEqual(a, b);
    }

    public static void checkArgument(boolean expression) {
        if (!expression) throw new IllegalArgumentException();
    }

    public static void checkArgumentFlag(boolean expression) {
        checkArgument(expression);
    }

    public static void checkArgumentString(String message, boolean expression) {
        if (!expression) throw new IllegalArgumentException(message);
    }

    /** The template's %s takes the value. */
    public static void checkArgumentLong(String template, long value, boolean expression) {
        if (!expression) throw new IllegalArgumentException(template.replaceFirst("%s", Long.toString(value)));
    }

    public static void checkState(boolean expression) {
        if (!expression) throw new IllegalStateException();
    }

    public static void checkStateFlag(boolean expression) {
        checkState(expression);
    }

    public static void checkStateMessage(String message, boolean expression) {
        if (!expression) throw new IllegalStateException(message);
    }

    public static void checkIndex(int index, int size) {
        if (index < 0 || index >= size) throw new IndexOutOfBoundsException("index " + index + ", size " + size);
    }

    public static void checkPositionIndex(int index, int size) {
        if (index < 0 || index > size) throw new IndexOutOfBoundsException("index " + index + ", size " + size);
    }

    public static int roundToInt(float value) {
        return MathKt.roundToInt(value);
    }

    public static int roundFloatToInt(float value) {
        return MathKt.roundToInt(value);
    }

    public static int roundDoubleToInt(double value) {
        return MathKt.roundToInt(value);
    }

    public static long roundToLong(double value) {
        return MathKt.roundToLong(value);
    }

    public static long toLong(double value) {
        return (long) value;
    }

    /** Milliseconds to microseconds; the unset and end-of-source markers pass unchanged. */
    public static long msToUs(long timeMs) {
        return timeMs == Long.MIN_VALUE + 1 || timeMs == Long.MIN_VALUE ? timeMs : timeMs * 1000;
    }

    public static String toLowerOrEmpty(String text) {
        return text != null ? text.toLowerCase(Locale.ENGLISH) : "";
    }

    public static String normalizeText(String text) {
        return toLowerOrEmpty(text).trim();
    }

    /** Formats value by the printf part of a template identifier such as "Number%05d". */
    public static String formatWithTemplate(long value, String identifier) {
        int percent = identifier.indexOf('%');
        return percent < 0 ? Long.toString(value) : String.format(Locale.US, identifier.substring(percent), value);
    }

    public static void checkNotNull(Object value, Object message) {
        if (value == null) throw new NullPointerException(String.valueOf(message));
    }

    /** The package id of a RuStore catalog link (https://www.rustore.ru/catalog/app/<id>), or null. */
    public static String extractRustoreAppId(String url) {
        java.net.URI uri;
        try {
            uri = new java.net.URI(url);
        } catch (java.net.URISyntaxException e) {
            return null;
        }
        String path = uri.getRawPath();
        String prefix = "/catalog/app/";
        if (!"https".equals(uri.getScheme()) || !"www.rustore.ru".equals(uri.getRawAuthority()) || path == null
                || !path.startsWith(prefix) || uri.getRawQuery() != null || uri.getRawFragment() != null) {
            return null;
        }
        String id = path.substring(prefix.length());
        return PlayStoreLinks.isValidId(id) ? id : null;
    }
}
