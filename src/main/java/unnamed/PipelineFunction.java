/*
 * A single Transformer whose mode, fixed at construction, picks one of many small conversions.
 * They normalise and filter strings, pull groups from regex matches, set up HttpURLConnection
 * requests and read episode fields. They also format map entries and cookies, decode HTML
 * character references, and check a downloaded APK file. Each mode casts its input to the type it
 * expects, and most reject null through PlayerUtils first. Any Throwable is rethrown unchanged
 * through rethrow, so checked exceptions such as IOException reach the caller unwrapped.
 */
package unnamed;

import kotlin.collections.IndexedValue;

import android.os.Build;

import app.hedgehog.grabber.ui.BrowserActivity;

import java.io.File;
import java.io.IOException;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class PipelineFunction implements Transformer {
    public final int mode;

    public PipelineFunction(int i) {
        this.mode = i;
    }

    @Override
    public final Object transform(Object obj) {
        try {
            switch (this.mode) {
                case 0:
                    String append = (String) obj;
                    PlayerUtils.requireNotNullParameter(append, "it");
                    // Cuts everything from the first '#' (keeping the whole string when there is
                    // none), trims, and lowercases in the root locale; for example, " Foo.Bar # x"
                    // gives "foo.bar".
                    String strI0 = StringUtils.trim(StringUtils.substringBefore(append, '#', append)).toString();
                    Locale locale = Locale.ROOT;
                    return StringIntrinsics.toLowerCaseChecked(locale, "ROOT", strI0, locale, "toLowerCase(...)");
                case 1:
                    String it = (String) obj;
                    PlayerUtils.requireNotNullParameter(it, "it");
                    // Returns a boxed Boolean that is true only for non-empty strings.
                    return it.length() > 0;
                case 2:
                    RegexMatch match = (RegexMatch) obj;
                    PlayerUtils.requireNotNullParameter(match, "it");
                    // Returns capture group 1 of the match.
                    return (String) ((MatchGroupList) match.getGroupValues()).get(1);
                case 3:
                    File file = (File) obj;
                    PlayerUtils.requireNotNullParameter(file, "file");
                    RegexPattern packagePattern = ApkVerifier.packageNamePattern;
                    int i = Build.VERSION.SDK_INT;
                    try {
                        // SDK levels of 101 or more fail the requirement at once; the catch below
                        // turns this, like every other failure, into the IOException.
                        if (i >= 101) {
                            throw new IllegalArgumentException("Failed requirement.");
                        }
                        byte[] byteArray = ApkVerifier.readManifest(file);
                        Integer sdkVersion = i;
                        // The signature check is given the file and the current SDK level; an
                        // unverified result fails.
                        VerificationResult verificationResult = new ApkSignatureVerifier(file, sdkVersion, i).verify();
                        if (!verificationResult.verified) {
                            throw new IllegalArgumentException("Failed requirement.");
                        }
                        ArrayList list = verificationResult.signerCertificates;
                        PlayerUtils.requireNotNullNamed(list, "getSignerCertificates(...)");
                        ArrayList arrayList = new ArrayList(ListUtils.collectionSizeOrDefault(list));
                        Iterator it2 = list.iterator();
                        while (it2.hasNext()) {
                            Certificate certificate = (X509Certificate) it2.next();
                            // Each signer certificate becomes a SHA-256 digest of its encoded
                            // form, joined into a string by PipelineStepFunction(17). The set
                            // merges duplicates, and an empty set fails.
                            byte[] byteArrayDigest = MessageDigest.getInstance("SHA-256").digest(certificate.getEncoded());
                            PlayerUtils.requireNotNullNamed(byteArrayDigest, "digest(...)");
                            arrayList.add(CollectionUtils2.joinToString(byteArrayDigest, new PipelineStepFunction(17)));
                        }
                        Set setI0 = CollectionUtils.toSet(arrayList);
                        if (setI0.isEmpty()) {
                            throw new IllegalArgumentException("Failed requirement.");
                        }
                        // The manifest bytes are read as little-endian, the byte order of
                        // Android's binary XML.
                        ByteBuffer byteBufferOrder = ByteBuffer.wrap(byteArray).order(ByteOrder.LITTLE_ENDIAN);
                        PlayerUtils.requireNotNullNamed(byteBufferOrder, "order(...)");
                        String packageName = PlayerUtils.readPackageName(byteBufferOrder);
                        // The package name must be at most 255 characters and match
                        // packageNamePattern.
                        if (packageName.length() > 255 || !ApkVerifier.packageNamePattern.matches(packageName)) {
                            throw new IllegalArgumentException("Failed requirement.");
                        }
                        // A separate buffer makes the versionCode search start at the beginning of
                        // the manifest.
                        ByteBuffer manifestBuffer = ByteBuffer.wrap(byteArray).order(ByteOrder.LITTLE_ENDIAN);
                        PlayerUtils.requireNotNullNamed(manifestBuffer, "order(...)");
                        int versionCode = PlayerUtils.readManifestIntAttribute(manifestBuffer, "manifest", android.R.attr.versionCode);
                        long versionCodeMajor = 0L;
                        try {
                            ((Buffer) manifestBuffer).rewind();
                            versionCodeMajor = PlayerUtils.readManifestIntAttribute(manifestBuffer, "manifest", android.R.attr.versionCodeMajor);
                        } catch (ManifestParseException unused) {
                        }
                        // Example: versionCode 5 with major 1 gives 4294967301. A negative
                        // versionCode sign-extends and fills the high half, giving a negative
                        // result, and any result of 0 or less fails.
                        long longVersionCode = versionCode | (versionCodeMajor << 32);
                        if (longVersionCode <= 0L) {
                            throw new IllegalArgumentException("Failed requirement.");
                        }
                        return new ApkInfo(packageName, longVersionCode, ApkVerifier.hash(byteArray), setI0);
                    } catch (Exception unused2) {
                        // Every failure in this mode, the requirement checks included, comes out
                        // as this one IOException with no cause attached.
                        throw new IOException("RuStore APK verification failed");
                    }
                case 4:
                    Pair3 it3 = (Pair3) obj;
                    PlayerUtils.requireNotNullParameter(it3, "<destruct>");
                    // Builds one form field with the key as is and the value URL-encoded as UTF-8;
                    // (q, "a b") gives "q=a+b".
                    return StringConcat.concat((String) it3.first, "=", URLEncoder.encode((String) it3.second, "UTF-8"));
                case 5:
                    HttpURLConnection open = (HttpURLConnection) obj;
                    PlayerUtils.requireNotNullParameter(open, "$this$open");
                    // 12 s to connect, 18 s to read, then a form-encoded POST that asks for JSON.
                    open.setConnectTimeout(12000);
                    open.setReadTimeout(18000);
                    open.setRequestMethod("POST");
                    open.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    open.setRequestProperty("Accept", "application/json");
                    return Unit2.INSTANCE;
                case 6:
                    Pair3 it4 = (Pair3) obj;
                    PlayerUtils.requireNotNullParameter(it4, "<destruct>");
                    return StringConcat.concat((String) it4.first, "=", URLEncoder.encode((String) it4.second, "UTF-8"));
                case 7:
                    HttpURLConnection open2 = (HttpURLConnection) obj;
                    PlayerUtils.requireNotNullParameter(open2, "$this$open");
                    open2.setConnectTimeout(12000);
                    open2.setReadTimeout(18000);
                    // Same timeouts as the POST mode, but for a DELETE with no extra headers.
                    open2.setRequestMethod("DELETE");
                    return Unit2.INSTANCE;
                case 8:
                    HttpURLConnection open3 = (HttpURLConnection) obj;
                    PlayerUtils.requireNotNullParameter(open3, "$this$open");
                    open3.setConnectTimeout(12000);
                    open3.setReadTimeout(18000);
                    // The User-Agent is the user_agent value from the "common" config section;
                    // requireString is called with the key and that section.
                    open3.setRequestProperty("User-Agent", ResolverHelpers.requireString("user_agent", ResolverHelpers.getTwitchConfigSection("common")));
                    open3.setRequestProperty("Accept", "application/json");
                    return Unit2.INSTANCE;
                case 9:
                    HttpURLConnection connection = (HttpURLConnection) obj;
                    Set set = BrowserActivity.loginErrorIds;
                    PlayerUtils.requireNotNullParameter(connection, "<this>");
                    // Beyond the null check, this mode leaves the connection as it is.
                    return Unit2.INSTANCE;
                case 10:
                    HttpURLConnection connection2 = (HttpURLConnection) obj;
                    Set set2 = BrowserActivity.loginErrorIds;
                    PlayerUtils.requireNotNullParameter(connection2, "$this$connection");
                    // A HEAD request fetches headers only.
                    connection2.setRequestMethod("HEAD");
                    return Unit2.INSTANCE;
                case 11:
                    HttpURLConnection connection3 = (HttpURLConnection) obj;
                    Set set3 = BrowserActivity.loginErrorIds;
                    PlayerUtils.requireNotNullParameter(connection3, "$this$connection");
                    // Asks for byte 0 alone, so a reply carries the headers with at most one body
                    // byte.
                    connection3.setRequestProperty("Range", "bytes=0-0");
                    return Unit2.INSTANCE;
                case 12:
                    Episode it5 = (Episode) obj;
                    PlayerUtils.requireNotNullParameter(it5, "it");
                    return it5.season;
                case 13:
                    Episode it6 = (Episode) obj;
                    PlayerUtils.requireNotNullParameter(it6, "it");
                    return it6.number;
                case 14:
                    ((Integer) obj).getClass();
                    return Unit2.INSTANCE;
                case 15:
                    RegexMatch match2 = (RegexMatch) obj;
                    PlayerUtils.requireNotNullParameter(match2, "it");
                    String strC = match2.getValue();
                    // Strip trailing punctuation from the matched text.
                    CharSequence trimmed = "";
                    int i2 = strC.length() - 1;
                    if (i2 >= 0) {
                        while (true) {
                            int previous = i2 - 1;
                            if (!StringUtils.contains(".,;:!?)]}\u201d\u2019", strC.charAt(i2))) {
                                trimmed = strC.subSequence(0, i2 + 1);
                                break;
                            }
                            if (previous < 0) {
                                break;
                            }
                            i2 = previous;
                        }
                    }
                    return trimmed.toString();
                case 16:
                    String it7 = (String) obj;
                    PlayerUtils.requireNotNullParameter(it7, "link");
                    String strB = SchoolStore.hostOf(it7);
                    // True only when hostOf returns a host that contains a dot; a host of
                    // "localhost" gives false.
                    return Boolean.valueOf(strB != null && StringUtils.contains(strB, '.'));
                case 17:
                    Episode it8 = (Episode) obj;
                    PlayerUtils.requireNotNullParameter(it8, "it");
                    return it8.season;
                case 18:
                    Episode it9 = (Episode) obj;
                    PlayerUtils.requireNotNullParameter(it9, "it");
                    return it9.number;
                case 19:
                    Element2 it10 = (Element2) obj;
                    // Passes the element through only when it is a BaseEventLoop, else returns
                    // null.
                    if (it10 instanceof BaseEventLoop) {
                        return (BaseEventLoop) it10;
                    }
                    return null;
                case 20:
                    Map.Entry entry = (Map.Entry) obj;
                    PlayerUtils.requireNotNullParameter(entry, "<destruct>");
                    String str = (String) entry.getKey();
                    Object value = entry.getValue();
                    // Arrays are shown by Arrays.toString instead of an identity string; key "ids"
                    // with {1, 2} gives "ids : [1, 2]".
                    if (value instanceof Object[]) {
                        value = Arrays.toString((Object[]) value);
                        PlayerUtils.requireNotNullNamed(value, "toString(...)");
                    }
                    return str + " : " + value;
                case 21:
                    HlsSegment it11 = (HlsSegment) obj;
                    PlayerUtils.requireNotNullParameter(it11, "it");
                    String string = it11.uri.toString();
                    PlayerUtils.requireNotNullNamed(string, "toString(...)");
                    return string;
                case 22:
                    IndexedValue it12 = (IndexedValue) obj;
                    PlayerUtils.requireNotNullParameter(it12, "it");
                    Object obj2 = it12.getValue();
                    // The value must not be null and is cast to Comparable, which throws
                    // ClassCastException if it is not one.
                    PlayerUtils.requireNotNull(obj2);
                    return (Comparable) obj2;
                case 23:
                    Pair3 it13 = (Pair3) obj;
                    PlayerUtils.requireNotNullParameter(it13, "<destruct>");
                    return StringConcat.concat((String) it13.first, "=", URLEncoder.encode((String) it13.second, "UTF-8"));
                case 24:
                    HttpCookie it14 = (HttpCookie) obj;
                    // Gives name=value with no encoding and no null check.
                    return StringConcat.concat(it14.getName(), "=", it14.getValue());
                case 25:
                    RegexMatch it15 = (RegexMatch) obj;
                    PlayerUtils.requireNotNullParameter(it15, "match");
                    // Groups 1, 2 and 3 hold a decimal number, a hex number and an entity name.
                    String it16 = (String) ((MatchGroupList) it15.getGroupValues()).get(1);
                    String str2 = (String) ((MatchGroupList) it15.getGroupValues()).get(2);
                    String str3 = (String) ((MatchGroupList) it15.getGroupValues()).get(3);
                    // The decimal group wins; the hex group is parsed only when the decimal one
                    // does not parse.
                    Integer comparable3 = NumberParser2.parseIntOrNull(it16);
                    if (comparable3 == null) {
                        comparable3 = NumberParser2.parseIntRadix(16, str2);
                    }
                    if (comparable3 != null) {
                        // A valid non-zero code point becomes its characters, so 65 gives "A" and
                        // 0x1F600 gives a surrogate pair; zero or out-of-range numbers give "".
                        if (Character.isValidCodePoint(comparable3) && comparable3.intValue() != 0) {
                            char[] chars = Character.toChars(comparable3.intValue());
                            PlayerUtils.requireNotNullNamed(chars, "toChars(...)");
                            return new String(chars);
                        }
                        return "";
                    }
                    if (PlayerUtils.equalsNullable(str3, "amp")) {
                        return "&";
                    }
                    if (PlayerUtils.equalsNullable(str3, "quot")) {
                        return "\"";
                    }
                    if (PlayerUtils.equalsNullable(str3, "apos")) {
                        return "'";
                    }
                    if (PlayerUtils.equalsNullable(str3, "lt")) {
                        return "<";
                    }
                    if (PlayerUtils.equalsNullable(str3, "gt")) {
                        return ">";
                    }
                    // Any other entity name becomes a single space.
                    return " ";
                case 26:
                    RegexMatch match3 = (RegexMatch) obj;
                    PlayerUtils.requireNotNullParameter(match3, "it");
                    return (String) ((MatchGroupList) match3.getGroupValues()).get(1);
                case 27:
                    RegexMatch match4 = (RegexMatch) obj;
                    PlayerUtils.requireNotNullParameter(match4, "match");
                    String str4 = (String) ((MatchGroupList) match4.getGroupValues()).get(1);
                    // The number is hex when it starts with "x", else decimal, so "x41" and "65"
                    // both give "A". An unparsable or invalid number returns the match text
                    // unchanged.
                    Integer comparable4 = StringUtils.startsWith(str4, "x", false) ? NumberParser2.parseIntRadix(16, StringUtils.drop(1, str4)) : NumberParser2.parseIntOrNull(str4);
                    if (comparable4 != null && Character.isValidCodePoint(comparable4.intValue())) {
                        char[] chars2 = Character.toChars(comparable4.intValue());
                        PlayerUtils.requireNotNullNamed(chars2, "toChars(...)");
                        return new String(chars2);
                    }
                    return match4.getValue();
                case 28:
                    Map.Entry it17 = (Map.Entry) obj;
                    PlayerUtils.requireNotNullParameter(it17, "it");
                    return it17.getKey() + "=" + it17.getValue();
                default:
                    RegexMatch it18 = (RegexMatch) obj;
                    PlayerUtils.requireNotNullParameter(it18, "it");
                    HttpUtils httpUtils = HttpUtils.INSTANCE;
                    // Decodes HTML entities in group 2 and trims the result.
                    return StringUtils.trim(HttpUtils.decodeEntities((String) ((MatchGroupList) it18.getGroupValues()).get(2))).toString();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Type inference lets any Throwable, checked or not, be thrown without being declared; the
     * erased cast never fails, and the RuntimeException return type lets callers write throw
     * rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
