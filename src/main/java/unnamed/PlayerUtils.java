/*
 * Static helpers: null, argument, state and index checks that throw on failure, rounding and
 * truncation, lowercase and format helpers, string resource ids for two settings enums, a catalog
 * link parser and a reader for binary Android manifests. Many null checks are thin aliases over
 * Kotlin's Intrinsics, so they fail the same way. Both manifest readers go through
 * readManifestAttribute, which walks the buffer chunk by chunk and turns any out-of-range read
 * into ManifestParseException.
 */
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
        // A null mode throws NullPointerException from the switch; ASK, and any constant without a
        // case, falls to default.
        switch (mode) {
            case YES: return app.hedgehog.grabber.R.string.player_resume_yes;
            case NO: return app.hedgehog.grabber.R.string.player_resume_no;
            default: return app.hedgehog.grabber.R.string.player_resume_ask;
        }
    }

    /** The name of a search engine as the settings show it. */
    public static int searchEngineLabel(SearchEngine engine) {
        // BING and any other constant without a case are reached through default; a null engine
        // throws NullPointerException.
        switch (engine) {
            case YANDEX: return app.hedgehog.grabber.R.string.search_engine_yandex;
            case GOOGLE: return app.hedgehog.grabber.R.string.search_engine_google;
            case DUCKDUCKGO: return app.hedgehog.grabber.R.string.search_engine_duckduckgo;
            default: return app.hedgehog.grabber.R.string.search_engine_bing;
        }
    }

    /**
     * Fails when value is null, naming the parameter name; checkNotNullParameter and
     * requireNotNullRaw do the same.
     */
    public static void requireNotNullParameter(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    public static void checkNotNullParameter(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    public static void requireNotNullRaw(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    /**
     * Fails when value is null, naming expression; this and the next five methods all call the
     * same Intrinsics check.
     */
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

    /**
     * Fails on null without any name; checkNotNull(Object) does the same.
     */
    public static void requireNotNull(Object value) {
        Intrinsics.checkNotNull(value);
    }

    public static void checkNotNull(Object value) {
        Intrinsics.checkNotNull(value);
    }

    /**
     * Always throws, so no code after a call to it runs.
     */
    public static void throwUninitialized(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }

    /**
     * Null-safe equality: two nulls are equal, a null and a value are not, otherwise a.equals(b);
     * areEqual and checkArgumentObject match it.
     */
    public static boolean equalsNullable(Object a, Object b) {
        return Intrinsics.areEqual(a, b);
    }

    public static boolean areEqual(Object a, Object b) {
        return Intrinsics.areEqual(a, b);
    }

    public static boolean checkArgumentObject(Object a, Object b) {
        return Intrinsics.areEqual(a, b);
    }

    /**
     * Throws IllegalArgumentException with no message on false; checkArgumentFlag only forwards
     * here.
     */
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
        // replaceFirst reads the template as a regular expression, where %s is literal, so only
        // the first %s is replaced: ("limit %s exceeded", 5) gives "limit 5 exceeded".
        if (!expression) throw new IllegalArgumentException(template.replaceFirst("%s", Long.toString(value)));
    }

    /**
     * Throws IllegalStateException with no message on false; checkStateFlag forwards here.
     */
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
        // An element index must lie in 0..size-1: with size 3, index 2 passes and 3 throws.
        if (index < 0 || index >= size) throw new IndexOutOfBoundsException("index " + index + ", size " + size);
    }

    public static void checkPositionIndex(int index, int size) {
        // A position may also equal size, the slot past the last element: with size 3, index 3
        // passes, 4 or -1 throw.
        if (index < 0 || index > size) throw new IndexOutOfBoundsException("index " + index + ", size " + size);
    }

    public static int roundToInt(float value) {
        // Rounds to nearest with ties toward positive infinity (2.5 gives 3, -2.5 gives -2) and
        // throws IllegalArgumentException for NaN; the float and double variants below round the
        // same way.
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
        // A plain cast truncates toward zero: 2.9 gives 2, -2.9 gives -2, NaN gives 0, and
        // out-of-range values clamp to the long limits.
        return (long) value;
    }

    /** Milliseconds to microseconds; the unset and end-of-source markers pass unchanged. */
    public static long msToUs(long timeMs) {
        // 1500 ms gives 1500000 µs; the two markers are kept because multiplying them would
        // overflow.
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
        // The format is everything from the first %: "Number%05d" with 42 gives "00042", dropping
        // the text before it; with no % the result is "42". Locale.US keeps digits ASCII.
        return percent < 0 ? Long.toString(value) : String.format(Locale.US, identifier.substring(percent), value);
    }

    public static void checkNotNull(Object value, Object message) {
        // A null message gives the text "null".
        if (value == null) throw new NullPointerException(String.valueOf(message));
    }

    /** The package id of a RuStore catalog link (https://www.rustore.ru/catalog/app/<id>), or null. */
    public static String extractRustoreAppId(String url) {
        java.net.URI uri;
        try {
            uri = new java.net.URI(url);
        } catch (java.net.URISyntaxException e) {
            // Text that is not a valid URI gives null rather than an exception.
            return null;
        }
        String path = uri.getRawPath();
        String prefix = "/catalog/app/";
        // Each part must match exactly: the scheme case-sensitively, so "HTTPS" fails; the
        // authority as the bare host with no port or user info; and there may be no query or
        // fragment.
        if (!"https".equals(uri.getScheme()) || !"www.rustore.ru".equals(uri.getRawAuthority()) || path == null
                || !path.startsWith(prefix) || uri.getRawQuery() != null || uri.getRawFragment() != null) {
            return null;
        }
        // All text after the prefix becomes the id, slashes included:
        // "/catalog/app/com.example.app" gives "com.example.app", kept only if
        // PlayStoreLinks.isValidId accepts it.
        String id = path.substring(prefix.length());
        return PlayStoreLinks.isValidId(id) ? id : null;
    }

    /** The package attribute of the manifest element of a binary AndroidManifest.xml. */
    public static String readPackageName(java.nio.ByteBuffer xml) throws ManifestParseException {
        // Matching by name leaves the resource id 0 unused; a missing element, missing attribute
        // or non-string value all end in the exception.
        Object value = readManifestAttribute(xml, "manifest", "package", 0);
        if (!(value instanceof String)) {
            throw new ManifestParseException("No package name in the manifest");
        }
        return (String) value;
    }

    /** An int attribute, named by its resource id, of the first element named element. */
    public static int readManifestIntAttribute(java.nio.ByteBuffer xml, String element, int attrResId) throws ManifestParseException {
        // A null name matches by resource id; a string value or a missing attribute fails the
        // check and throws.
        Object value = readManifestAttribute(xml, element, null, attrResId);
        if (!(value instanceof Integer)) {
            throw new ManifestParseException("No int attribute " + attrResId + " in " + element);
        }
        return (Integer) value;
    }

    // Walks the chunks of binary XML (string pool, resource ids, start elements); an attribute is
    // matched by name, or by resource id when name is null. Strings come back as String, ints as Integer.
    static Object readManifestAttribute(java.nio.ByteBuffer xml, String element, String name, int resId) throws ManifestParseException {
        try {
            // The copy leaves the caller's position and limit untouched; the order call is needed
            // because a duplicate starts big-endian while binary XML is little-endian.
            java.nio.ByteBuffer buf = xml.duplicate().order(java.nio.ByteOrder.LITTLE_ENDIAN);
            // Starting empty makes a name lookup before the string table is read throw
            // IndexOutOfBoundsException, caught below, and makes resource id matches fail.
            String[] strings = new String[0];
            int[] resIds = new int[0];
            int base = xml.position();
            // The first chunk starts after the document header, whose size is the 16-bit field at
            // byte 2; a chunk is read only while its full 8-byte header fits.
            for (int at = base + (buf.getShort(base + 2) & 0xffff); at + 8 <= buf.limit(); ) {
                // Each chunk begins with a 16-bit type, a 16-bit header size and a 32-bit total
                // size; the masks read the shorts as unsigned.
                int type = buf.getShort(at) & 0xffff, header = buf.getShort(at + 2) & 0xffff, size = buf.getInt(at + 4);
                // A size under 8 would leave at unmoved or move it back and loop forever, so the
                // walk stops.
                if (size < 8) {
                    break;
                }
                if (type == 0x0001) {
                    // Count at offset 8, flags at 16 with bit 0x100 marking UTF-8, string data
                    // start at 20, all from the chunk start.
                    strings = new String[buf.getInt(at + 8)];
                    boolean utf8 = (buf.getInt(at + 16) & 0x100) != 0;
                    int data = at + buf.getInt(at + 20);
                    for (int i = 0; i < strings.length; i++) {
                        // The offsets table follows the header, one 32-bit entry per string, each
                        // counted from the string data start.
                        int p = data + buf.getInt(at + header + i * 4);
                        if (utf8) {
                            // A UTF-8 entry first holds a character count of one byte, or two when
                            // the high bit is set, which is skipped; the byte length follows in
                            // the same form.
                            p += (buf.get(p) & 0x80) != 0 ? 2 : 1;
                            int len = buf.get(p) & 0xff;
                            if ((len & 0x80) != 0) {
                                // Two length bytes join as (first & 0x7f) << 8 | second: 0x81 0x05
                                // gives 261. p then sits on the last length byte, so data starts
                                // at p + 1.
                                len = ((len & 0x7f) << 8) | (buf.get(++p) & 0xff);
                            }
                            byte[] bytes = new byte[len];
                            for (int k = 0; k < len; k++) {
                                bytes[k] = buf.get(p + 1 + k);
                            }
                            strings[i] = new String(bytes, java.nio.charset.StandardCharsets.UTF_8);
                        } else {
                            // A UTF-16 length counts 16-bit units and spans two shorts when the
                            // top bit is set: 0x8001 0x0002 gives 65538.
                            int len = buf.getShort(p) & 0xffff;
                            if ((len & 0x8000) != 0) {
                                len = ((len & 0x7fff) << 16) | (buf.getShort(p += 2) & 0xffff);
                            }
                            char[] chars = new char[len];
                            for (int k = 0; k < len; k++) {
                                chars[k] = buf.getChar(p + 2 + k * 2);
                            }
                            strings[i] = new String(chars);
                        }
                    }
                } else if (type == 0x0180) {
                    // Ids fill the rest of the chunk, 4 bytes each: size 24 with an 8-byte header
                    // holds 4. Id i belongs to string i.
                    resIds = new int[(size - header) / 4];
                    for (int i = 0; i < resIds.length; i++) {
                        resIds[i] = buf.getInt(at + header + i * 4);
                    }
                } else if (type == 0x0102 && element.equals(strings[buf.getInt(at + header + 4)])) {
                    // The attribute offset at +8 counts from the end of the header; each
                    // attribute's size is at +10 and their count at +12.
                    int attrs = at + header + (buf.getShort(at + header + 8) & 0xffff);
                    int attrSize = buf.getShort(at + header + 10) & 0xffff, count = buf.getShort(at + header + 12) & 0xffff;
                    for (int i = 0; i < count; i++) {
                        // An attribute's name index is at +4, its raw value's string index at +8,
                        // its type byte at +15 and its data at +16.
                        int a = attrs + i * attrSize, nameIndex = buf.getInt(a + 4);
                        // A name index past the id table matches no id, so such attributes are
                        // skipped when matching by id.
                        if (name != null ? name.equals(strings[nameIndex]) : nameIndex < resIds.length && resIds[nameIndex] == resId) {
                            int raw = buf.getInt(a + 8), dataType = buf.get(a + 15) & 0xff, data = buf.getInt(a + 16);
                            // Types 0x10 to 0x1f return the data word, boxed as Integer.
                            if (dataType >= 0x10 && dataType <= 0x1f) {
                                return data;
                            }
                            // Type 0x03 gives the string at index data; other types give the raw
                            // value string, or null when raw is -1.
                            return dataType == 0x03 ? strings[data] : raw != -1 ? strings[raw] : null;
                        }
                    }
                    // Only the first element with that name is searched; if it lacks the attribute
                    // the result is null even when a later one has it.
                    return null;
                }
                at += size;
            }
            // No element of that name came before the data ended.
            return null;
        } catch (IndexOutOfBoundsException e) {
            throw new ManifestParseException("Malformed binary XML: " + e);
        }
    }
}
