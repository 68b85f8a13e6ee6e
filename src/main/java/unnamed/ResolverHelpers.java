/*
 * Collects static helpers used across the app: mapping JVM class names to Kotlin names, reading
 * values from JSON config, computing and checking APK content digests, long arithmetic that
 * handles overflow, and resolving Twitch clip and VOD links into downloadable formats. Three
 * volatile statics (cachedPayload, cachedAt and lastError) hold a resolver config payload.
 * refreshResolverConfig fills them from preferences or the server, and getTwitchConfigSection
 * reads them, so a refresh has to succeed before resolveTwitchMedia can find the templates,
 * regexes and query text it pulls in through formatTemplate and requireString.
 * verifyContentDigests uses computeDigests and records the result for each signer on the
 * ActionQueue it is given. The support dialog builder depends on extractHost and dpToPx.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.hedgehog.grabber.R;

import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.math.RoundingMode;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.DigestException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ResolverHelpers {
    public static SigningConfig sharedConfig;
    /**
     * Holds the last usable resolver config payload. refreshResolverConfig writes it, and
     * getTwitchConfigSection reads it. Null means no config is available, and every Twitch resolve
     * then fails in getTwitchConfigSection.
     */
    public static volatile JSONObject cachedPayload;
    /**
     * Holds the epoch milliseconds at which cachedPayload was fetched. A value of 0 makes the next
     * refreshResolverConfig call treat the payload as stale and refetch it. getTwitchConfigSection
     * sets 0 when a section is missing, and a restore from preferences sets 0 when the stored
     * version marker differs.
     */
    public static volatile long cachedAt;
    /**
     * Holds the error text from the last 403 config response and is cleared only by a successful
     * fetch. getTwitchConfigSection turns "free_limit" and "attestation_required" into their own
     * messages and turns anything else into the generic config error.
     */
    public static volatile String lastError;
    /**
     * Lists the three digest algorithms that computeDigests knows how to produce: the two 1 MiB
     * chunked ones and the verity tree one.
     */
    public static final DigestAlgorithm[] DIGEST_ALGORITHMS = {DigestAlgorithm.CHUNKED_SHA512, DigestAlgorithm.VERITY_CHUNKED_SHA256, DigestAlgorithm.CHUNKED_SHA256};
    public static final SigningConfig DEFAULT_CONFIG = new SigningConfig(17, null, null, null);

    /**
     * Maps a JVM class or primitive name to its Kotlin simple name, or returns null. Each case
     * first matches on String.hashCode and then confirms with equals, so another string with the
     * same hash still gets null. The first switch covers primitives, boxed types, core interfaces,
     * collections and companion holders. The nested default switches cover Function10 to
     * Function22 and then Function0 to Function9. For example, both "int" and "java.lang.Integer"
     * give "Int", "java.lang.Object" gives "Any", and every companion holder gives "Companion".
     */
    public static String toKotlinSimpleName(String name) {
        switch (name.hashCode()) {
            case -2061550653:
                return name.equals("kotlin.jvm.internal.DoubleCompanionObject") ? "Companion" : null;
            case -2056817302:
                return name.equals("java.lang.Integer") ? "Int" : null;
            case -2034166429:
                return name.equals("java.lang.Cloneable") ? "Cloneable" : null;
            case -1979556166:
                return name.equals("java.lang.annotation.Annotation") ? "Annotation" : null;
            case -1571515090:
                return name.equals("java.lang.Comparable") ? "Comparable" : null;
            case -1383349348:
                return name.equals("java.util.Map") ? "Map" : null;
            case -1383343454:
                return name.equals("java.util.Set") ? "Set" : null;
            case -1325958191:
                return name.equals("double") ? "Double" : null;
            case -1182275604:
                return name.equals("kotlin.jvm.internal.ByteCompanionObject") ? "Companion" : null;
            case -1062240117:
                return name.equals("java.lang.CharSequence") ? "CharSequence" : null;
            case -688322466:
                return name.equals("java.util.Collection") ? "Collection" : null;
            case -527879800:
                return name.equals("java.lang.Float") ? "Float" : null;
            case -515992664:
                return name.equals("java.lang.Short") ? "Short" : null;
            case -246476834:
                return name.equals("kotlin.jvm.internal.CharCompanionObject") ? "Companion" : null;
            case -207262728:
                return name.equals("kotlin.jvm.internal.LongCompanionObject") ? "Companion" : null;
            case -165139126:
                return name.equals("java.util.Map$Entry") ? "Entry" : null;
            case 104431:
                return name.equals("int") ? "Int" : null;
            case 3039496:
                return name.equals("byte") ? "Byte" : null;
            case 3052374:
                return name.equals("char") ? "Char" : null;
            case 3327612:
                return name.equals("long") ? "Long" : null;
            case 64711720:
                if (name.equals("boolean")) {
                    return "Boolean";
                }
                return null;
            case 65821278:
                return name.equals("java.util.List") ? "List" : null;
            case 77230534:
                return name.equals("kotlin.jvm.internal.ShortCompanionObject") ? "Companion" : null;
            case 97526364:
                return name.equals("float") ? "Float" : null;
            case 109413500:
                return name.equals("short") ? "Short" : null;
            case 155276373:
                return name.equals("java.lang.Character") ? "Char" : null;
            case 226173651:
                return name.equals("kotlin.jvm.internal.EnumCompanionObject") ? "Companion" : null;
            case 344809556:
                if (name.equals("java.lang.Boolean")) {
                    return "Boolean";
                }
                return null;
            case 398507100:
                return name.equals("java.lang.Byte") ? "Byte" : null;
            case 398585941:
                return name.equals("java.lang.Enum") ? "Enum" : null;
            case 398795216:
                return name.equals("java.lang.Long") ? "Long" : null;
            case 482629606:
                return name.equals("kotlin.jvm.internal.FloatCompanionObject") ? "Companion" : null;
            case 499831342:
                return name.equals("java.util.Iterator") ? "Iterator" : null;
            case 577341676:
                return name.equals("java.util.ListIterator") ? "ListIterator" : null;
            case 599019395:
                return name.equals("kotlin.jvm.internal.StringCompanionObject") ? "Companion" : null;
            case 761287205:
                return name.equals("java.lang.Double") ? "Double" : null;
            case 1052881309:
                return name.equals("java.lang.Number") ? "Number" : null;
            case 1063877011:
                return name.equals("java.lang.Object") ? "Any" : null;
            case 1195259493:
                return name.equals("java.lang.String") ? "String" : null;
            case 1275614662:
                return name.equals("java.lang.Iterable") ? "Iterable" : null;
            case 1383693018:
                return name.equals("kotlin.jvm.internal.BooleanCompanionObject") ? "Companion" : null;
            case 1630335596:
                return name.equals("java.lang.Throwable") ? "Throwable" : null;
            case 1877171123:
                return name.equals("kotlin.jvm.internal.IntCompanionObject") ? "Companion" : null;
            default:
                switch (name.hashCode()) {
                    case -1811142716:
                        return name.equals("kotlin.jvm.functions.Function10") ? "Function10" : null;
                    case -1811142715:
                        return name.equals("kotlin.jvm.functions.Function11") ? "Function11" : null;
                    case -1811142714:
                        return name.equals("kotlin.jvm.functions.Function12") ? "Function12" : null;
                    case -1811142713:
                        return name.equals("kotlin.jvm.functions.Function13") ? "Function13" : null;
                    case -1811142712:
                        return name.equals("kotlin.jvm.functions.Function14") ? "Function14" : null;
                    case -1811142711:
                        return name.equals("kotlin.jvm.functions.Function15") ? "Function15" : null;
                    case -1811142710:
                        return name.equals("kotlin.jvm.functions.Function16") ? "Function16" : null;
                    case -1811142709:
                        return name.equals("kotlin.jvm.functions.Function17") ? "Function17" : null;
                    case -1811142708:
                        return name.equals("kotlin.jvm.functions.Function18") ? "Function18" : null;
                    case -1811142707:
                        return name.equals("kotlin.jvm.functions.Function19") ? "Function19" : null;
                    case -1811142685:
                        return name.equals("kotlin.jvm.functions.Function20") ? "Function20" : null;
                    case -1811142684:
                        return name.equals("kotlin.jvm.functions.Function21") ? "Function21" : null;
                    case -1811142683:
                        return name.equals("kotlin.jvm.functions.Function22") ? "Function22" : null;
                    default:
                        switch (name.hashCode()) {
                            case 80123371:
                                return name.equals("kotlin.jvm.functions.Function0") ? "Function0" : null;
                            case 80123372:
                                return name.equals("kotlin.jvm.functions.Function1") ? "Function1" : null;
                            case 80123373:
                                return name.equals("kotlin.jvm.functions.Function2") ? "Function2" : null;
                            case 80123374:
                                return name.equals("kotlin.jvm.functions.Function3") ? "Function3" : null;
                            case 80123375:
                                return name.equals("kotlin.jvm.functions.Function4") ? "Function4" : null;
                            case 80123376:
                                return name.equals("kotlin.jvm.functions.Function5") ? "Function5" : null;
                            case 80123377:
                                return name.equals("kotlin.jvm.functions.Function6") ? "Function6" : null;
                            case 80123378:
                                return name.equals("kotlin.jvm.functions.Function7") ? "Function7" : null;
                            case 80123379:
                                return name.equals("kotlin.jvm.functions.Function8") ? "Function8" : null;
                            case 80123380:
                                return name.equals("kotlin.jvm.functions.Function9") ? "Function9" : null;
                            default:
                                return null;
                        }
                }
        }
    }

    /**
     * Serializes one value through a fresh JsonWriter and returns its text. The writer is checked
     * before close. A nonzero stackSize means an object or array was left open, and the empty flag
     * means value() wrote nothing. Either case throws JsonStateException instead of returning
     * partial or empty output.
     */
    public static String toJson(Object value) {
        JsonWriter writer = new JsonWriter();
        writer.value(value);
        if (writer.stackSize > 0) {
            throw new JsonStateException("Unclosed JSON objects and/or arrays when closing writer");
        }
        if (writer.empty) {
            throw new JsonStateException("Nothing was written to the JSON writer");
        }
        writer.close();
        return writer.out.toString();
    }

    /**
     * Reads the array under key and returns its elements as strings, using optString for each
     * index from 0 to length minus 1. The result list is presized to the range size. A missing
     * key, or a value that is not an array, gives the shared EmptyList rather than null, so
     * callers can iterate without checking.
     */
    public static List optStringList(String key, JSONObject json) {
        JSONArray arr = json.optJSONArray(key);
        ArrayList result;
        if (arr != null) {
            ClosedIntRange range = MathUtils.until(0, arr.length());
            result = new ArrayList<>(ListUtils.sizeOf(range));
            Iterator iterator = range.iterator();
            while (true) {
                IntRangeIterator rangeIterator = (IntRangeIterator) iterator;
                if (!rangeIterator.hasMore) {
                    break;
                }
                result.add(arr.optString(rangeIterator.nextInt()));
            }
        } else {
            result = null;
        }
        if (result == null) {
            return EmptyList.INSTANCE;
        }
        return result;
    }

    /**
     * Returns the string stored under key, or throws the resolver-config-unavailable error. A
     * missing key also ends up here, because optString returns an empty string for it and the
     * length check turns that into null. A present but empty value therefore counts as missing
     * too.
     */
    public static String requireString(String key, JSONObject json) {
        String optString = json.optString(key);
        if (!(optString.length() > 0)) {
            optString = null;
        }
        String resStr = optString;
        if (resStr != null) {
            return resStr;
        }
        throw new ResolverException(R.string.resolver_config_unavailable, new Object[0], null, null, 12);
    }

    /**
     * Reads four bytes starting at offset j as an unsigned big-endian 32-bit value and returns it
     * as a long, so it never comes out negative. Bytes 00 00 01 02 give 258, and FF FF FF FF gives
     * 4294967295. The offset is truncated to int, and data must hold at least j+4 bytes.
     */
    public static long readUint32BE(long j, byte[] data) {
        int pos = (int) j;
        long high = (data[pos] & 0xffL) << 24 | (data[pos + 1] & 0xffL) << 16 | (data[pos + 2] & 0xffL) << 8;
        return data[pos + 3] & 0xffL | high;
    }

    /**
     * Builds an unsigned big-endian 64-bit value from two 32-bit reads: the word at j becomes the
     * high half, shifted left by 32, and the word at j+4 is ORed in as the low half. Values whose
     * top bit is set wrap to negative longs.
     */
    public static long readUint64BE(long j, byte[] data) {
        return readUint32BE(4 + j, data) | (readUint32BE(j, data) << 32);
    }

    /**
     * Builds a "host/path" key from a URI whose path carries name=value segments, returning null
     * when it has none. The path is split on '/' (the 6 passed to split is kept as is), and the
     * last segment is dropped. If no remaining segment contains '=', the result is null. Otherwise
     * the host is lowercased with Locale.ROOT and followed by the segments that lack '=', joined
     * with '/'. For segments a, b=1, c, file, the last one is dropped, b=1 is found, and a and c
     * are kept.
     */
    public static String hostAndPath(URI uri) {
        String rawPath = uri.getPath();
        if (rawPath == null) {
            rawPath = "";
        }
        List segments = StringUtils.split(rawPath, new char[]{'/'}, 6);
        int lastIndex = segments.size() - 1;
        // Caps the count at 0 so that an empty segment list never asks take for a negative count.
        List indexed = CollectionUtils.take(segments, lastIndex >= 0 ? lastIndex : 0);
        if (indexed.isEmpty()) {
            return null;
        }
        boolean hasParameter = false;
        for (Object segment : indexed) {
            if (StringUtils.containsChar((String) segment, '=')) {
                hasParameter = true;
                break;
            }
        }
        if (!hasParameter) {
            return null;
        }
        String host = uri.getHost();
        if (host == null) {
            host = "";
        }
        String lowerCase = host.toLowerCase(Locale.ROOT);
        ArrayList kept = new ArrayList<>();
        for (Object segment : indexed) {
            if (!StringUtils.containsChar((String) segment, '=')) {
                kept.add(segment);
            }
        }
        return Strings.concat(lowerCase, "/", CollectionUtils.joinToString(kept, "/", null, null, null, 62));
    }

    /**
     * Loads the template stored under str (a missing or empty one throws through requireString).
     * For each token pair it then replaces every "{first}" with second, in the given order. For
     * example, "clip/{slug}" with the pair (slug, abc) becomes "clip/abc". Values are inserted as
     * they are, so callers must URL-encode them first, as resolveTwitchMedia does for the token.
     */
    public static String formatTemplate(JSONObject json, String str, Pair3... tokens) {
        String s = requireString(str, json);
        for (Pair3 token : tokens) {
            s = StringUtils2.replace(s, "{" + ((String) token.first) + "}", (String) token.second);
        }
        return s;
    }

    /**
     * Checks the signers' recorded content digests against digests computed over the three APK
     * sections. The requested algorithm set must be non-empty and must match the computed key set
     * exactly, or a RuntimeException is thrown. Mismatches do not throw. Each one is added as a V2
     * or V3 error on its RankedItem, depending on actionQueue.signatureSchemeVersion, and each
     * digest that matches is stored in verifiedContentDigests.
     */
    public static void verifyContentDigests(DataSection dataSection, DataSection dataSection2, ByteBuffer byteBuffer, HashSet<DigestAlgorithm> set, ActionQueue actionQueue) throws IOException, NoSuchAlgorithmException {
        if (set.isEmpty()) {
            throw new RuntimeException("No content digests found");
        }
        // The EOCD bytes are copied into a little-endian buffer, because put consumes byteBuffer's
        // remaining bytes and the next step changes the content. The caller's position is restored
        // right after, so the passed buffer is left as it was.
        ByteBuffer eocd = ByteBuffer.allocate(byteBuffer.remaining());
        int originalPosition = byteBuffer.position();
        eocd.order(ByteOrder.LITTLE_ENDIAN);
        eocd.put(byteBuffer);
        ((Buffer) eocd).flip();
        ((Buffer) byteBuffer).position(originalPosition);
        // The copy's central-directory offset is rewritten to the size of the first section. The
        // digest then covers an EOCD that points straight after that section, as though nothing
        // sat between it and the central directory.
        ByteBufferUtils.putCentralDirectoryOffset(eocd, dataSection.size());
        HashMap<DigestAlgorithm, byte[]> actualContentDigests;
        try {
            actualContentDigests = computeDigests(set, dataSection, dataSection2, new ByteBufferDataSource(eocd, true));
            // The verity digest is page-based, so it also needs 4096-byte alignment: both the
            // first section's size and the block derived from the EOCD must be whole pages, or a
            // RuntimeException is thrown.
            if (actualContentDigests.containsKey(DigestAlgorithm.VERITY_CHUNKED_SHA256)) {
                if (dataSection.size() % 4096L != 0L) {
                    throw new RuntimeException("APK Signing Block is not aligned on 4k boundary: " + dataSection.size());
                }
                ByteBufferUtils.checkLittleEndian(byteBuffer);
                // Reads the unsigned central-directory offset at EOCD offset 16 from the caller's
                // untouched buffer and subtracts the first section's size. For example, an offset
                // of 12288 with a first section of 8192 gives 4096, which passes.
                long apkSigningBlockSize = (byteBuffer.getInt(byteBuffer.position() + 16) & 0xffffffffL) - dataSection.size();
                if (apkSigningBlockSize % 4096L != 0L) {
                    throw new RuntimeException("APK Signing Block size is not multiple of page size: " + apkSigningBlockSize);
                }
            }
        } catch (DigestException e) {
            throw new RuntimeException("Failed to compute content digests", e);
        }
        // Every requested algorithm must have been computed, and nothing extra may be present.
        // Otherwise the per-signer loop below could look up a null actual digest.
        if (!set.equals(actualContentDigests.keySet())) {
            throw new RuntimeException("Mismatch between sets of requested and computed content digests . Requested: " + set + ", computed: " + actualContentDigests.keySet());
        }
        for (RankedItem result : (ArrayList<RankedItem>) actionQueue.rankedItems) {
            for (ByteChunk signerInfo : (ArrayList<ByteChunk>) result.contentDigests) {
                // Algorithm ids with no known SignatureScheme are skipped without any error, as
                // are schemes whose digest algorithm was not requested.
                SignatureScheme digestSchemeVersion = SignatureScheme.findById(signerInfo.algorithmId);
                if (digestSchemeVersion == null) {
                    continue;
                }
                DigestAlgorithm contentDigestAlgorithm = digestSchemeVersion.contentDigestAlgorithm;
                if (!set.contains(contentDigestAlgorithm)) {
                    continue;
                }
                byte[] expectedDigest = signerInfo.data;
                byte[] actualDigest = actualContentDigests.get(contentDigestAlgorithm);
                // On a mismatch, both digests go into the error as hex. Any scheme version other
                // than 2 or 3 records nothing and moves on.
                if (!Arrays.equals(expectedDigest, actualDigest)) {
                    int version = actionQueue.signatureSchemeVersion;
                    if (version == 2) {
                        result.addError(ApkVerifyError.V2_SIG_APK_DIGEST_DID_NOT_VERIFY, new Object[]{contentDigestAlgorithm, HexEncoder.toHex(expectedDigest), HexEncoder.toHex(actualDigest)});
                        continue;
                    }
                    if (version == 3) {
                        result.addError(ApkVerifyError.V3_SIG_APK_DIGEST_DID_NOT_VERIFY, new Object[]{contentDigestAlgorithm, HexEncoder.toHex(expectedDigest), HexEncoder.toHex(actualDigest)});
                    }
                    continue;
                }
                result.verifiedContentDigests.put(contentDigestAlgorithm, actualDigest);
            }
        }
    }

    /**
     * Stores the four bytes of value, lowest byte first, into buf[1] through buf[4]. buf must have
     * at least five elements.
     */
    public static void writeIntLE(byte[] buf, int value) {
        buf[1] = (byte) (value & 255);
        buf[2] = (byte) ((value >> 8) & 255);
        buf[3] = (byte) ((value >> 16) & 255);
        buf[4] = (byte) ((value >> 24) & 255);
        buf[3] = (byte) ((value >> 16) & 255);
        buf[4] = (byte) (value >> 24);
    }

    /**
     * Validates a half-open sub-range [fromIndex, toIndex) of a sequence of the given size. The
     * bounds are checked first: fromIndex -1 or toIndex 6 with size 5 throws
     * IndexOutOfBoundsException. Only in-bounds ranges then get the order check, so 3..2 with size
     * 5 throws IllegalArgumentException. An empty range such as 2..2 passes.
     */
    public static void checkRange(int fromIndex, int toIndex, int size) {
        boolean inBounds = fromIndex >= 0 && toIndex <= size;
        if (inBounds) {
            if (fromIndex > toIndex) {
                throw new IllegalArgumentException("fromIndex: " + fromIndex + " > toIndex: " + toIndex);
            }
            return;
        }
        throw new IndexOutOfBoundsException("fromIndex: " + fromIndex + ", toIndex: " + toIndex + ", size: " + size);
    }

    /**
     * Adds two longs and throws ArithmeticException on signed overflow instead of wrapping.
     */
    public static long checkedAdd2(long a, long b) {
        boolean z;
        long result = a + b;
        // Overflow is only possible when the operands share a sign and the result's sign differs
        // from them. The XOR tests catch that case. For example, Long.MAX_VALUE + 1 wraps to
        // negative: a^b is non-negative and a^result is negative, so it throws.
        if ((a ^ b) < 0 || (a ^ result) >= 0) {
            z = true;
        } else {
            z = false;
        }
        if (z) {
            return result;
        }
        throw new ArithmeticException("overflow: checkedAdd(" + a + ", " + b + ")");
    }

    /**
     * Maps the same JVM names as toKotlinSimpleName to fully qualified Kotlin names, using the
     * same three-level hash-then-equals dispatch and returning null for anything else. For
     * example, "java.util.Map$Entry" gives "kotlin.collections.Map.Entry", and
     * "kotlin.jvm.internal.IntCompanionObject" gives "kotlin.Int.Companion".
     */
    public static String toKotlinQualifiedName(String name) {
        switch (name.hashCode()) {
            case -2061550653:
                return !name.equals("kotlin.jvm.internal.DoubleCompanionObject") ? null : "kotlin.Double.Companion";
            case -2056817302:
                return !name.equals("java.lang.Integer") ? null : "kotlin.Int";
            case -2034166429:
                return !name.equals("java.lang.Cloneable") ? null : "kotlin.Cloneable";
            case -1979556166:
                return !name.equals("java.lang.annotation.Annotation") ? null : "kotlin.Annotation";
            case -1571515090:
                return !name.equals("java.lang.Comparable") ? null : "kotlin.Comparable";
            case -1383349348:
                return !name.equals("java.util.Map") ? null : "kotlin.collections.Map";
            case -1383343454:
                return !name.equals("java.util.Set") ? null : "kotlin.collections.Set";
            case -1325958191:
                return !name.equals("double") ? null : "kotlin.Double";
            case -1182275604:
                return !name.equals("kotlin.jvm.internal.ByteCompanionObject") ? null : "kotlin.Byte.Companion";
            case -1062240117:
                return !name.equals("java.lang.CharSequence") ? null : "kotlin.CharSequence";
            case -688322466:
                return !name.equals("java.util.Collection") ? null : "kotlin.collections.Collection";
            case -527879800:
                return !name.equals("java.lang.Float") ? null : "kotlin.Float";
            case -515992664:
                return !name.equals("java.lang.Short") ? null : "kotlin.Short";
            case -246476834:
                return !name.equals("kotlin.jvm.internal.CharCompanionObject") ? null : "kotlin.Char.Companion";
            case -207262728:
                return !name.equals("kotlin.jvm.internal.LongCompanionObject") ? null : "kotlin.Long.Companion";
            case -165139126:
                return !name.equals("java.util.Map$Entry") ? null : "kotlin.collections.Map.Entry";
            case 104431:
                return !name.equals("int") ? null : "kotlin.Int";
            case 3039496:
                return !name.equals("byte") ? null : "kotlin.Byte";
            case 3052374:
                return !name.equals("char") ? null : "kotlin.Char";
            case 3327612:
                return !name.equals("long") ? null : "kotlin.Long";
            case 64711720:
                return !name.equals("boolean") ? null : "kotlin.Boolean";
            case 65821278:
                return !name.equals("java.util.List") ? null : "kotlin.collections.List";
            case 77230534:
                return !name.equals("kotlin.jvm.internal.ShortCompanionObject") ? null : "kotlin.Short.Companion";
            case 97526364:
                return !name.equals("float") ? null : "kotlin.Float";
            case 109413500:
                return !name.equals("short") ? null : "kotlin.Short";
            case 155276373:
                return !name.equals("java.lang.Character") ? null : "kotlin.Char";
            case 226173651:
                return !name.equals("kotlin.jvm.internal.EnumCompanionObject") ? null : "kotlin.Enum.Companion";
            case 344809556:
                return !name.equals("java.lang.Boolean") ? null : "kotlin.Boolean";
            case 398507100:
                return !name.equals("java.lang.Byte") ? null : "kotlin.Byte";
            case 398585941:
                return !name.equals("java.lang.Enum") ? null : "kotlin.Enum";
            case 398795216:
                return !name.equals("java.lang.Long") ? null : "kotlin.Long";
            case 482629606:
                return !name.equals("kotlin.jvm.internal.FloatCompanionObject") ? null : "kotlin.Float.Companion";
            case 499831342:
                return !name.equals("java.util.Iterator") ? null : "kotlin.collections.Iterator";
            case 577341676:
                return !name.equals("java.util.ListIterator") ? null : "kotlin.collections.ListIterator";
            case 599019395:
                return !name.equals("kotlin.jvm.internal.StringCompanionObject") ? null : "kotlin.String.Companion";
            case 761287205:
                return !name.equals("java.lang.Double") ? null : "kotlin.Double";
            case 1052881309:
                return !name.equals("java.lang.Number") ? null : "kotlin.Number";
            case 1063877011:
                return !name.equals("java.lang.Object") ? null : "kotlin.Any";
            case 1195259493:
                return !name.equals("java.lang.String") ? null : "kotlin.String";
            case 1275614662:
                return !name.equals("java.lang.Iterable") ? null : "kotlin.collections.Iterable";
            case 1383693018:
                return !name.equals("kotlin.jvm.internal.BooleanCompanionObject") ? null : "kotlin.Boolean.Companion";
            case 1630335596:
                return !name.equals("java.lang.Throwable") ? null : "kotlin.Throwable";
            case 1877171123:
                return !name.equals("kotlin.jvm.internal.IntCompanionObject") ? null : "kotlin.Int.Companion";
            default:
                switch (name.hashCode()) {
                    case -1811142716:
                        return !name.equals("kotlin.jvm.functions.Function10") ? null : "kotlin.Function10";
                    case -1811142715:
                        return !name.equals("kotlin.jvm.functions.Function11") ? null : "kotlin.Function11";
                    case -1811142714:
                        return !name.equals("kotlin.jvm.functions.Function12") ? null : "kotlin.Function12";
                    case -1811142713:
                        return !name.equals("kotlin.jvm.functions.Function13") ? null : "kotlin.Function13";
                    case -1811142712:
                        return !name.equals("kotlin.jvm.functions.Function14") ? null : "kotlin.Function14";
                    case -1811142711:
                        return !name.equals("kotlin.jvm.functions.Function15") ? null : "kotlin.Function15";
                    case -1811142710:
                        return !name.equals("kotlin.jvm.functions.Function16") ? null : "kotlin.Function16";
                    case -1811142709:
                        return !name.equals("kotlin.jvm.functions.Function17") ? null : "kotlin.Function17";
                    case -1811142708:
                        return !name.equals("kotlin.jvm.functions.Function18") ? null : "kotlin.Function18";
                    case -1811142707:
                        return !name.equals("kotlin.jvm.functions.Function19") ? null : "kotlin.Function19";
                    case -1811142685:
                        return !name.equals("kotlin.jvm.functions.Function20") ? null : "kotlin.Function20";
                    case -1811142684:
                        return !name.equals("kotlin.jvm.functions.Function21") ? null : "kotlin.Function21";
                    case -1811142683:
                        return !name.equals("kotlin.jvm.functions.Function22") ? null : "kotlin.Function22";
                    default:
                        switch (name.hashCode()) {
                            case 80123371:
                                return !name.equals("kotlin.jvm.functions.Function0") ? null : "kotlin.Function0";
                            case 80123372:
                                return !name.equals("kotlin.jvm.functions.Function1") ? null : "kotlin.Function1";
                            case 80123373:
                                return !name.equals("kotlin.jvm.functions.Function2") ? null : "kotlin.Function2";
                            case 80123374:
                                return !name.equals("kotlin.jvm.functions.Function3") ? null : "kotlin.Function3";
                            case 80123375:
                                return !name.equals("kotlin.jvm.functions.Function4") ? null : "kotlin.Function4";
                            case 80123376:
                                return !name.equals("kotlin.jvm.functions.Function5") ? null : "kotlin.Function5";
                            case 80123377:
                                return !name.equals("kotlin.jvm.functions.Function6") ? null : "kotlin.Function6";
                            case 80123378:
                                return !name.equals("kotlin.jvm.functions.Function7") ? null : "kotlin.Function7";
                            case 80123379:
                                return !name.equals("kotlin.jvm.functions.Function8") ? null : "kotlin.Function8";
                            case 80123380:
                                return !name.equals("kotlin.jvm.functions.Function9") ? null : "kotlin.Function9";
                            default:
                                return null;
                        }
                }
        }
    }

    /**
     * Computes one digest per requested algorithm over three sections in order: the data before
     * the central directory, the central directory, and the EOCD. The 1 MiB chunked algorithms
     * share a single pass over the sections through ChunkSource and PendingWork, and each is then
     * finished with MessageDigest over its PacketBuffer. The verity algorithm is computed
     * separately. Algorithms that are in neither group are left out of the result, and
     * verifyContentDigests then rejects that as a mismatch.
     */
    public static HashMap<DigestAlgorithm, byte[]> computeDigests(HashSet<DigestAlgorithm> digestAlgorithms, DataSection beforeCentralDir, DataSection centralDir, ByteBufferDataSource eocd) throws IOException, DigestException, NoSuchAlgorithmException {
        HashMap<DigestAlgorithm, byte[]> result = new HashMap<>();
        HashSet<DigestAlgorithm> oneMbChunkBasedAlgorithms = new HashSet<>();
        for (DigestAlgorithm digestAlgorithm : digestAlgorithms) {
            if (digestAlgorithm == DigestAlgorithm.CHUNKED_SHA256 || digestAlgorithm == DigestAlgorithm.CHUNKED_SHA512) {
                oneMbChunkBasedAlgorithms.add(digestAlgorithm);
            }
        }
        DataSection[] sections = new DataSection[]{beforeCentralDir, centralDir, eocd};
        long oneMbChunkCount = 0L;
        for (DataSection section : sections) {
            // 1 MiB chunks, rounded up
            oneMbChunkCount += (section.size() + 1048575L) / 1048576L;
        }
        // The count is later narrowed to int for PacketBuffer, so a total above Integer.MAX_VALUE
        // is rejected here instead of being truncated.
        if (oneMbChunkCount > 2147483647L) {
            throw new DigestException("Input too long: " + oneMbChunkCount + " chunks");
        }
        int oneMbChunkCountInt = (int) oneMbChunkCount;
        ArrayList<PacketBuffer> chunkDigestTasks = new ArrayList<>(oneMbChunkBasedAlgorithms.size());
        for (DigestAlgorithm oneMbChunkBasedAlgorithm : oneMbChunkBasedAlgorithms) {
            chunkDigestTasks.add(new PacketBuffer(oneMbChunkBasedAlgorithm, oneMbChunkCountInt));
        }
        ChunkSource chunkSource = new ChunkSource(sections);
        // Runs the chunking work for every chunked task. The final digests below read each task's
        // buffer, so they depend on this call having completed.
        new PendingWork(chunkSource, chunkDigestTasks).run();
        for (PacketBuffer task : chunkDigestTasks) {
            MessageDigest md = MessageDigest.getInstance(task.source.algorithm);
            result.put(task.source, md.digest(task.buffer));
        }
        if (digestAlgorithms.contains(DigestAlgorithm.VERITY_CHUNKED_SHA256)) {
            // The 40-byte little-endian result leaves 32 bytes for the tree digest, followed by
            // the 8-byte total length of all three sections.
            ByteBuffer buffer = ByteBuffer.allocate(40);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            try (ApkDigester chunkDigesterWithTreeHash = new ApkDigester(new byte[8])) {
                buffer.put(chunkDigesterWithTreeHash.computeDigest(beforeCentralDir, centralDir, eocd));
                buffer.putLong(beforeCentralDir.size() + centralDir.size() + eocd.length);
                result.put(DigestAlgorithm.VERITY_CHUNKED_SHA256, buffer.array());
            }
        }
        return result;
    }

    /**
     * For something that is not a directory, calls File.delete and returns true whatever delete
     * reported. For a directory, it recurses into every child and returns the AND of their
     * results. The AND is written as deleteRecursively(child) && z, so a failure on one child
     * still lets its siblings run. A directory that cannot be listed returns false.
     */
    public static boolean deleteRecursively(File target) {
        if (!target.isDirectory()) {
            target.delete();
            return true;
        }
        File[] files = target.listFiles();
        if (files == null) {
            return false;
        }
        boolean z = true;
        for (File child : files) {
            z = deleteRecursively(child) && z;
        }
        return z;
    }

    /**
     * Divides a by b with the given RoundingMode. Truncating division comes first, and an exact
     * quotient is returned before any rounding logic runs. Otherwise the quotient may move by one
     * step of signum toward the rounded value. Dividing by zero throws ArithmeticException from
     * the first division.
     */
    public static long divideRounded(long a, long b, RoundingMode mode) {
        // Forces a NullPointerException right away on a null mode, before any arithmetic happens.
        mode.getClass();
        long divide = a / b;
        long remainder = a - (b * divide);
        if (remainder == 0) {
            return divide;
        }
        // Gives 1 when a and b have the same sign and -1 otherwise, because the arithmetic shift
        // spreads the XOR's sign bit. With a = -7 and b = 2, the truncated quotient is -3 and
        // signum is -1, so FLOOR steps to -4 and CEILING stays at -3.
        int signum = 1 | ((int) ((a ^ b) >> 63));
        boolean increment = false;
        switch (mode) {
            case UNNECESSARY:
                CloseHelper.checkRoundingUnnecessary(remainder == 0);
                break;
            case DOWN:
                break;
            case UP:
                increment = true;
                break;
            case CEILING:
                if (signum > 0) {
                    increment = true;
                    break;
                } else {
                    increment = false;
                    break;
                }
            case FLOOR:
                if (signum < 0) {
                    increment = true;
                    break;
                } else {
                    increment = false;
                    break;
                }
            case HALF_DOWN:
            case HALF_UP:
            case HALF_EVEN:
                long absRem = Math.abs(remainder);
                // Compares the remainder with half the divisor without dividing: the value is |r|
                // - (|b| - |r|), which is positive when |r| is more than half of |b|. For 7 / 2
                // the value is 1 - 1 = 0, a tie. HALF_UP then gives 4, HALF_DOWN gives 3, and
                // HALF_EVEN gives 4 because the quotient 3 is odd.
                long cmpRemToHalfDivisor = absRem - (Math.abs(b) - absRem);
                if (cmpRemToHalfDivisor != 0) {
                    if (cmpRemToHalfDivisor > 0) {
                        increment = true;
                        break;
                    } else {
                        increment = false;
                        break;
                    }
                } else {
                    if (mode == RoundingMode.HALF_UP) {
                        increment = true;
                    } else if (mode == RoundingMode.HALF_EVEN && (1 & divide) != 0) {
                        increment = true;
                    } else {
                        increment = false;
                    }
                    break;
                }
            default:
                throw new AssertionError();
        }
        return increment ? divide + ((long) signum) : divide;
    }

    /**
     * Converts density-independent pixels to whole pixels using the display density, adding 0.5
     * before the int cast so positive results round to nearest. For example, 13 dp at density 1.5
     * is 19.5 + 0.5, which gives 20.
     */
    public static int dpToPx(int dp, Activity context) {
        return (int) ((context.getResources().getDisplayMetrics().density * ((float) dp)) + 0.5f);
    }

    /**
     * Returns the X.509 SubjectPublicKeyInfo bytes of a key. If the key does not report the X.509
     * format, or the RSA branch reaches the reencode label after a decode error, KeyFactory
     * re-encodes it through X509EncodedKeySpec. A null or empty encoding throws
     * InvalidKeyException, and every throwable leaves through sneakyThrow unchanged and without
     * being wrapped.
     */
    public static byte[] encodeX509PublicKey(PublicKey publicKey) {
        try {
            boolean isX509 = "X.509".equals(publicKey.getFormat());
            byte[] encoded = null;
            reencode: {
                if (isX509) {
                    byte[] x509Encoded = publicKey.getEncoded();
                    String alg = publicKey.getAlgorithm();
                    // RSA keys are matched either by algorithm name or by the standard
                    // rsaEncryption object identifier, since providers may report either one.
                    if ("RSA".equals(alg) || "1.2.840.113549.1.1.1".equals(alg)) {
                        try {
                            if (Asn1Decoder.decode(ByteBuffer.wrap(x509Encoded), AuthStore.class) != null) {
                                throw new ClassCastException();
                            }
                        } catch (Exception e) {
                            if (!(e instanceof Asn1FormatException) && !(e instanceof Asn1DecodeException)) {
                                throw e;
                            }
                            System.out.println("Caught a exception encoding the public key: " + e);
                            e.printStackTrace();
                            break reencode;
                        }
                        throw null;
                    }
                    encoded = x509Encoded;
                }
            }
            // Reached when nothing usable came from getEncoded. A provider that cannot produce the
            // spec has its InvalidKeySpecException wrapped, so the message names the key's class.
            if (encoded == null) {
                try {
                    encoded = KeyFactory.getInstance(publicKey.getAlgorithm()).getKeySpec(publicKey, X509EncodedKeySpec.class).getEncoded();
                } catch (InvalidKeySpecException e2) {
                    throw new InvalidKeyException("Failed to obtain X.509 encoded form of public key " + publicKey + " of class " + publicKey.getClass().getName(), e2);
                }
            }
            if (encoded == null || encoded.length == 0) {
                throw new InvalidKeyException("Failed to obtain X.509 encoded form of public key " + publicKey + " of class " + publicKey.getClass().getName());
            }
            return encoded;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Makes sure cachedPayload holds a resolver config that is less than six hours old. It tries
     * memory first, then preferences, then GET /v1/resolvers/config. The method blocks on the
     * network request, so it must not be called on the main thread. A successful fetch updates
     * memory and preferences together. A 403 clears both and keeps the error text. Any other
     * failure keeps a stale payload for up to 48 hours, and then the payload is dropped from
     * memory only.
     */
    public static void refreshResolverConfig(Context context) {
        long now = System.currentTimeMillis();
        // Refetch when nothing is cached or the cache is older than 6 hours
        if (cachedPayload == null || now - cachedAt >= 21600000L) {
            SharedPreferences prefs = context.getSharedPreferences("resolver_config", 0);
            // Preferences are only consulted when memory is empty. A stale in-memory payload goes
            // straight to the network.
            if (cachedPayload == null) {
                String saved = prefs.getString("payload", null);
                if (saved != null) {
                    Object parsed;
                    try {
                        parsed = new JSONObject(saved);
                    } catch (Throwable e) {
                        parsed = ResultUtils.createFailure(e);
                    }
                    JSONObject restored = (JSONObject) (parsed instanceof Failure2 ? null : parsed);
                    if (restored != null) {
                        cachedPayload = restored;
                        // The stored timestamp is trusted only when the payload was written under
                        // the same version marker (181). Otherwise cachedAt becomes 0, the payload
                        // counts as expired, and if the fetch below fails it is also dropped at
                        // once, because its age exceeds 48 hours.
                        cachedAt = prefs.getInt("fetched_by_version", 0) == 181 ? prefs.getLong("fetched_at", 0L) : 0L;
                    }
                }
                if (cachedPayload != null && now - cachedAt < 21600000L) {
                    return;
                }
            }
            ServerConfig server = ApiClient.SERVER;
            Mp3Encoder response = ApiClient.request(server.baseUrl(context), "GET", "/v1/resolvers/config", null, MediaUtils.getValidToken(context), 20);
            // A 401 while a token is held triggers one license refresh, then a single retry with
            // the new token. A second 401 falls through as a normal failure.
            if (response != null && response.refCount == 401 && MediaUtils.getValidToken(context) != null) {
                MediaUtils.refreshLicense(context);
                response = ApiClient.request(server.baseUrl(context), "GET", "/v1/resolvers/config", null, MediaUtils.getValidToken(context), 20);
            }
            JSONObject body;
            JSONObject payload;
            // A payload is accepted only when the response exists, its body parsed, the body has a
            // "payload" object, and the status counts as successful.
            if (response == null || (body = (JSONObject) response.lock) == null || (payload = body.optJSONObject("payload")) == null
                    || !response.isSuccessful()) {
                payload = null;
            }
            if (payload != null) {
                cachedPayload = payload;
                cachedAt = now;
                lastError = null;
                prefs.edit().putString("payload", payload.toString()).putLong("fetched_at", now).putInt("fetched_by_version", 181).apply();
            } else if (response != null && response.refCount == 403) {
                cachedPayload = null;
                lastError = response.getError();
                prefs.edit().remove("payload").remove("fetched_at").apply();
            } else if (cachedPayload != null && now - cachedAt >= 172800000L) {
                cachedPayload = null;
            }
            if (cachedPayload == null) {
                Integer code = response != null ? Integer.valueOf(response.refCount) : null;
                String error = response != null ? response.getError() : null;
                Log.w("HedgehogConfig", "No resolver config: " + code + " " + error);
            }
        }
    }

    /**
     * Turns one media item JSON object into a DownloadJob, or returns null. id and url must be
     * non-blank. Any exception inside, such as the IllegalArgumentException from
     * getRequiredPackage, is caught and turned into a null result instead of being thrown.
     * Optional strings become null when blank or "null", and optional numbers become null unless
     * positive. referer and cookie default to an empty string.
     */
    public static DownloadJob parseMediaItem(JSONObject json) {
        Object result;
        try {
            String id = json.optString("id");
            if (StringUtils.isBlank(id)) {
                id = null;
            }
            if (id == null) {
                return null;
            }
            String url = json.optString("url");
            if (StringUtils.isBlank(url)) {
                url = null;
            }
            if (url == null) {
                return null;
            }
            String title = json.optString("title");
            String referer = optNonBlankString("referer", json);
            if (referer == null) {
                referer = "";
            }
            String cookie = optNonBlankString("cookie", json);
            if (cookie == null) {
                cookie = "";
            }
            String variantUrl = optNonBlankString("variantUrl", json);
            String resolution = optNonBlankString("resolution", json);
            Long sizeBytes = optPositiveLong("sizeBytes", json);
            String audioUrl = optNonBlankString("audioUrl", json);
            boolean youtubeMedia = json.optBoolean("youtubeMedia");
            Long videoBytes = optPositiveLong("videoBytes", json);
            Long audioBytes = optPositiveLong("audioBytes", json);
            Long durationSeconds = optPositiveLong("durationSeconds", json);
            boolean audioOnly = json.optBoolean("audioOnly");
            Long mp3Bitrate = optPositiveLong("mp3BitrateKbps", json);
            // Bitrate and quality are narrowed from long to int without range checks.
            Integer mp3BitrateKbps = mp3Bitrate != null ? Integer.valueOf((int) mp3Bitrate.longValue()) : null;
            String audioName = optNonBlankString("audioName", json);
            String userAgent = optNonBlankString("userAgent", json);
            JSONObject headersJson = json.optJSONObject("headers");
            Map headers;
            if (headersJson != null) {
                Iterator<String> keys = headersJson.keys();
                Sequence keySequence = SequenceUtils.asSequence(keys);
                // A LinkedHashMap keeps the header order as JSON key iteration yields it, and each
                // value is read with optString. A missing "headers" object gives the shared
                // EmptyMap.
                headers = new LinkedHashMap<>();
                for (Iterator iterator = ((OnceSequence) keySequence).iterator(); iterator.hasNext();) {
                    Object key = iterator.next();
                    headers.put(key, headersJson.optString((String) key));
                }
            } else {
                headers = null;
            }
            Map headerMap = headers == null ? EmptyMap.INSTANCE : headers;
            String freeHost = optNonBlankString("freeHost", json);
            long clipStart = json.optLong("clipStartMs", -1L);
            // Unlike the other numeric fields, a clip start of 0 is kept. Absent keys and negative
            // values give null, which the has() check and the -1 default tell apart from a real 0.
            Long clipStartMs = json.has("clipStartMs") && clipStart >= 0L ? Long.valueOf(clipStart) : null;
            Long clipEndMs = optPositiveLong("clipEndMs", json);
            boolean resolveAtStart = json.optBoolean("resolveAtStart");
            Long qualityValue = optPositiveLong("quality", json);
            Integer quality = qualityValue != null ? Integer.valueOf((int) qualityValue.longValue()) : null;
            String coverUrl = optNonBlankString("coverUrl", json);
            boolean toPrivate = json.optBoolean("toPrivate");
            // A present package value that is not a valid store id throws here, which makes the
            // whole item parse as null rather than dropping just that field.
            String googlePlayPackage = getRequiredPackage("googlePlayPackage", json);
            String rustorePackage = getRequiredPackage("rustorePackage", json);
            String replaces = optNonBlankString("replaces", json);
            String sourcePage = optNonBlankString("sourcePage", json);
            result = new DownloadJob(id, url, title, referer, cookie, variantUrl, resolution, sizeBytes, audioUrl, youtubeMedia, videoBytes, audioBytes, durationSeconds, audioOnly, mp3BitrateKbps, audioName, userAgent, headerMap, freeHost, clipStartMs, clipEndMs, resolveAtStart, quality, coverUrl, toPrivate, googlePlayPackage, rustorePackage, replaces, sourcePage);
        } catch (Throwable th) {
            result = ResultUtils.createFailure(th);
        }
        return (DownloadJob) (result instanceof Failure2 ? null : result);
    }

    /**
     * Returns null when the key is absent or holds JSON null. Otherwise the value must be a String
     * that PlayStoreLinks.isValidId accepts. A number, an object or an invalid string throws
     * IllegalArgumentException.
     */
    public static final String getRequiredPackage(String str, JSONObject jSONObject) throws JSONException {
        if (jSONObject.isNull(str)) {
            return null;
        }
        Object obj = jSONObject.get(str);
        String it = obj instanceof String ? (String) obj : null;
        if (it != null && PlayStoreLinks.isValidId(it)) {
            return it;
        }
        throw new IllegalArgumentException("Invalid application source");
    }

    /**
     * optString can give the literal text "null" for a JSON null, so that text is treated the same
     * as a missing or blank value, and null is returned.
     */
    public static final String optNonBlankString(String str, JSONObject jSONObject) {
        String optString = jSONObject.optString(str);
        if (StringUtils.isBlank(optString) || optString.equals("null")) {
            optString = null;
        }
        return optString;
    }

    /**
     * Returns the value only when it is strictly positive. A missing key, a value that is not
     * numeric, 0 and negative numbers all read as 0 or less through optLong and give null.
     */
    public static final Long optPositiveLong(String str, JSONObject jSONObject) {
        long v = jSONObject.optLong(str);
        if (v > 0) {
            return Long.valueOf(v);
        }
        return null;
    }

    /**
     * Computes the greatest common divisor of two non-negative longs with the binary method, using
     * only shifts and subtraction. A zero input returns the other value, so gcd(0, 0) is 0.
     */
    public static long gcd(long a, long b) {
        CloseHelper.checkNonNegative(a, "a");
        CloseHelper.checkNonNegative(b, "b");
        if (a == 0) {
            return b;
        }
        if (b == 0) {
            return a;
        }
        // Factors of two are taken out of both values first. The shared ones, min(aTwos, bTwos),
        // are restored at the end.
        int aTwos = Long.numberOfTrailingZeros(a);
        long a2 = a >> aTwos;
        int bTwos = Long.numberOfTrailingZeros(b);
        long b2 = b >> bTwos;
        long a3 = a2;
        long b3 = b2;
        // Without branching, each step keeps the smaller odd value in b3 and puts |a3 - b3|, with
        // its factors of two removed, in a3. For gcd(12, 18): after halving, the values are 3 and
        // 9. The difference -6 makes b3 equal 3 and a3 equal 6 >> 1 = 3. The loop stops, and 3 <<
        // 1 gives 6.
        while (a3 != b3) {
            long minDiff = a3 - b3;
            long mask = minDiff >> 63;
            long bigger = minDiff & mask;
            long smaller = (minDiff - bigger) - bigger;
            b3 += bigger;
            a3 = smaller >> Long.numberOfTrailingZeros(smaller);
        }
        return a3 << Math.min(aTwos, bTwos);
    }

    /**
     * Passes a coroutine failure to the context's CoroutineExceptionHandler when there is one.
     * Otherwise it goes to the kotlinx global uncaught handling. If the handler itself throws,
     * that exception is reported instead.
     */
    public static final void handleCoroutineException(kotlin.coroutines.CoroutineContext coroutineContext, Throwable th) {
        try {
            kotlinx.coroutines.CoroutineExceptionHandler coroutineExceptionHandler = coroutineContext.get(kotlinx.coroutines.CoroutineExceptionHandler.Key);
            if (coroutineExceptionHandler != null) {
                coroutineExceptionHandler.handleException(coroutineContext, th);
                return;
            }
        } catch (Throwable secondException) {
            // A handler that rethrows the same exception reports it unchanged. A different
            // exception is wrapped, with the original attached as suppressed, so neither is lost.
            if (th != secondException) {
                RuntimeException th2 = new RuntimeException("Exception while trying to handle coroutine exception", secondException);
                kotlin.ExceptionsKt.addSuppressed(th2, th);
                th = th2;
            }
            kotlinx.coroutines.internal.CoroutineExceptionHandlerImpl_commonKt.handleUncaughtCoroutineException(coroutineContext, th);
            return;
        }
        kotlinx.coroutines.internal.CoroutineExceptionHandlerImpl_commonKt.handleUncaughtCoroutineException(coroutineContext, th);
    }

    public static String extractHost(String url) {
        Object result;
        try {
            URI uri = new URI(StringUtils.trim(url == null ? "" : url).toString());
            String host = uri.getHost();
            if (host != null) {
                String lowerCase = host.toLowerCase(Locale.ROOT);
                String s = StringUtils.removePrefix(lowerCase, "www.");
                result = s;
                // The scheme check is case-sensitive, so an upper-case scheme is rejected. A host
                // with no dot, such as localhost, is rejected too.
                if (!ArrayUtils.toSet(new String[]{"http", "https"}).contains(uri.getScheme()) || !StringUtils.containsChar(s, '.')) {
                    result = null;
                }
            } else {
                result = null;
            }
        } catch (Throwable th) {
            result = ResultUtils.createFailure(th);
        }
        return (String) (!(result instanceof Failure2) ? result : null);
    }

    /**
     * Returns true only for an https URI whose host, lowercased with Locale.ROOT, is one of the
     * two listed QR hosts. A null host never matches.
     */
    public static boolean isVkQrUrl(Uri uri) {
        if ("https".equals(uri.getScheme())) {
            Set items = ArrayUtils.toSet(new String[]{"qr.vk.ru", "qr.vk.com"});
            String host = uri.getHost();
            if (host != null) {
                host = host.toLowerCase(Locale.ROOT);
            }
            if (CollectionUtils.contains(items, host)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reports whether a throwable, or one of its causes, is a connectivity, timeout, TLS or socket
     * failure. A null throwable gives false.
     */
    public static final boolean isNetworkError(Throwable th) {
        IndexedFunction causeOf = new IndexedFunction(22);
        // Walks the cause chain, at most 8 levels deep
        Sequence chain = th == null ? EmptyItemSequence.INSTANCE : new MatchSequence(new SingleValueSequence(th, 10), causeOf, 3);
        for (Iterator iterator = SequenceUtils.take(chain, 8).iterator(); iterator.hasNext();) {
            Throwable it = (Throwable) iterator.next();
            if (it instanceof UnknownHostException || it instanceof ConnectException || it instanceof NoRouteToHostException
                    || it instanceof InterruptedIOException || it instanceof SSLException || it instanceof SocketException) {
                return true;
            }
        }
        return false;
    }

    /**
     * Hashes the string with SHA-256 in TextCharsets.DEFAULT encoding and joins the first 16
     * digest bytes, each formatted by the passed function, with no separator. Checked exceptions
     * from getInstance leave through sneakyThrow.
     */
    public static String sha256Hex(String str) {
        try {
            MessageDigest instance = MessageDigest.getInstance("SHA-256");
            byte[] bytes = str.getBytes(TextCharsets.DEFAULT);
            byte[] digest = instance.digest(bytes);
            int length = digest.length;
            List bytesToJoin;
            // Only the first 16 bytes of the digest are used
            if (16 < length) {
                ArrayList taken = new ArrayList<>(16);
                int count = 0;
                for (byte value : digest) {
                    taken.add(Byte.valueOf(value));
                    if (++count == 16) {
                        break;
                    }
                }
                bytesToJoin = taken;
            } else if (length == 0) {
                bytesToJoin = EmptyList.INSTANCE;
            } else if (length == 1) {
                bytesToJoin = AuthStore.listOf(digest[0]);
            } else {
                ArrayList all = new ArrayList<>(digest.length);
                for (byte value : digest) {
                    all.add(Byte.valueOf(value));
                }
                bytesToJoin = all;
            }
            return CollectionUtils.joinToString(bytesToJoin, "", null, null, new IndexedFunction(15), 30);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Opens the URI with a VIEW intent limited to a single app package, and returns false instead
     * of throwing when that app cannot handle it. Exceptions other than ActivityNotFoundException
     * propagate to the caller.
     */
    public static boolean openInVkApp(Context context, Uri uri) {
        try {
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            intent.addCategory("android.intent.category.BROWSABLE");
            intent.setPackage("com.vkontakte.android");
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /**
     * Collapses HLS variants that share a key, keeping the comparator's maximum from each group,
     * and then sorts the kept variants with a second comparator. For example, two 1280x720 entries
     * become one. The groups follow first-seen order before the final sort.
     */
    public static List dedupeByKey(List variants) {
        LinkedHashMap grouped = new LinkedHashMap<>();
        for (Object element : variants) {
            HlsVariant it = (HlsVariant) element;
            String k = it.resolution;
            // Variants with a blank resolution fall back to their URI string as the key, so they
            // are only merged with exact duplicates.
            if (StringUtils.isBlank(k)) {
                k = it.uri.toString();
            }
            Object group = grouped.get(k);
            if (group == null) {
                group = new ArrayList<>();
                grouped.put(k, group);
            }
            ((List) group).add(element);
        }
        ArrayList best = new ArrayList<>();
        for (List group : (Iterable<List>) grouped.values()) {
            SortKeyComparator comparator = new SortKeyComparator(19);
            HlsVariant variant = (HlsVariant) CollectionUtils.maxWithOrNull(new ComparatorAdapter(comparator, 7), group);
            if (variant != null) {
                best.add(variant);
            }
        }
        return CollectionUtils.sortedWith(best, new SortKeyComparator(18));
    }

    /**
     * Resolves a Twitch clip or VOD URL into formats. Clip URLs are tried first. Every failure
     * path ends in ResolverException(external_video_unavailable) rather than returning null,
     * except that a missing config section raises the config error from getTwitchConfigSection.
     */
    public static VideoInfo resolveTwitchMedia(String url) throws IOException, URISyntaxException, JSONException {
        // The clip slug is tried first. A URL that yields a slug never reaches the VOD path, even
        // if its clip lookup fails.
        String clipSlug = VideoLinkParser.extractTwitchId(url);
        EmptyList empty = EmptyList.INSTANCE;
        VideoInfo found = null;
        if (clipSlug != null) {
            JSONObject config = getTwitchConfigSection("twitch");
            String clipPage = formatTemplate(config, "clip_page", new Pair3("slug", clipSlug));
            // The config supplies a regex, not a literal id. Group 1 of its first match in the
            // fetched page is the client id sent with the GraphQL request.
            Pattern compile = Pattern.compile(requireString("client_id", config));
            String html = HttpUtils.fetchText(clipPage, clipPage, "", 2097152, null, 112);
            Matcher matcher = compile.matcher(html);
            RegexMatch match = RegexPattern.find(matcher, 0, html);
            if (match != null) {
                String clientId = (String) ((MatchGroupList) match.groupValues()).get(1);
                if (clientId != null) {
                    JSONObject query = new JSONObject().put("operationName", requireString("clip_gql_operation", config))
                            .put("query", requireString("clip_gql_query", config))
                            .put("variables", new JSONObject().put("slug", clipSlug));
                    String gqlUrl = requireString("gql_url", config);
                    String body = query.toString();
                    JSONObject data = HttpUtils.postJson(gqlUrl, body, clientId).optJSONObject("data");
                    VideoInfo clipMedia;
                    parse: {
                        JSONObject clip;
                        if (data != null && (clip = data.optJSONObject("clip")) != null) {
                            JSONObject accessToken = clip.optJSONObject("playbackAccessToken");
                            if (accessToken != null) {
                                String signature = accessToken.optString("signature");
                                if (signature != null) {
                                    // The signature must be exactly 40 hex characters. Any other
                                    // value, including an empty one, leaves the clip with no
                                    // formats, which then throws below.
                                    Pattern compile2 = Pattern.compile("[a-fA-F0-9]{40}");
                                    if (!compile2.matcher(signature).matches()) {
                                        signature = null;
                                    }
                                    if (signature != null) {
                                        String tokenValue = accessToken.optString("value");
                                        if (StringUtils.isBlank(tokenValue)) {
                                            tokenValue = null;
                                        }
                                        if (tokenValue == null) {
                                            clipMedia = new VideoInfo(null, empty, "", null, null, null, null, null, 248);
                                            break parse;
                                        }
                                        long duration = clip.optLong("durationSeconds");
                                        Long clipDuration = duration > 0L ? Long.valueOf(duration) : null;
                                        JSONArray qualities = clip.optJSONArray("videoQualities");
                                        ClosedIntRange range = MathUtils.until(0, qualities != null ? qualities.length() : 0);
                                        ArrayList formats = new ArrayList<>();
                                        Iterator iterator = range.iterator();
                                        while (true) {
                                            IntRangeIterator rangeIterator = (IntRangeIterator) iterator;
                                            if (!rangeIterator.hasMore) {
                                                break;
                                            }
                                            int index = rangeIterator.nextInt();
                                            PageVideoOption entry = null;
                                            if (qualities != null) {
                                                JSONObject qualityJson = qualities.optJSONObject(index);
                                                if (qualityJson != null) {
                                                    String sourceUrl = qualityJson.optString("sourceURL");
                                                    // A quality entry counts only when its sourceURL
                                                    // passes isSecureUrl and its quality label parses as
                                                    // an int. Entries that fail either test are skipped
                                                    // silently.
                                                    if (!HttpUtils.isSecureUrl(sourceUrl)) {
                                                        sourceUrl = null;
                                                    }
                                                    if (sourceUrl != null) {
                                                        String qualityName = qualityJson.optString("quality");
                                                        if (StringUtils.toIntOrNull(qualityName) == null) {
                                                            qualityName = null;
                                                        }
                                                        if (qualityName != null) {
                                                            // Appends the signature and the token to the source
                                                            // URL, joined with '&' when it already has a query
                                                            // and '?' otherwise. Only the token is URL-encoded,
                                                            // because the signature already matched the hex
                                                            // pattern.
                                                            String signedUrl = sourceUrl + (StringUtils.containsChar(sourceUrl, '?') ? "&" : "?") + "sig="
                                                                    + signature + "&token=" + HttpUtils.urlEncode(tokenValue);
                                                            entry = new PageVideoOption(signedUrl, qualityName, null, clipDuration, Boolean.TRUE, null, null, null, null,
                                                                    null, null, null, null, 8160);
                                                        }
                                                    }
                                                }
                                            }
                                            if (entry != null) {
                                                formats.add(entry);
                                            }
                                        }
                                        // Keeps only the first option seen for each height, before
                                        // sorting by comparator 27.
                                        HashSet seen = new HashSet<>();
                                        ArrayList unique = new ArrayList<>();
                                        for (Object format : formats) {
                                            if (seen.add(((PageVideoOption) format).height)) {
                                                unique.add(format);
                                            }
                                        }
                                        List sorted = CollectionUtils.sortedWith(unique, new SortKeyComparator(27));
                                        String title = HttpUtils.cleanText(clip.optString("title"));
                                        clipMedia = new VideoInfo(title, sorted, "", null, null, null, null, null, 248);
                                        break parse;
                                    }
                                }
                            }
                            clipMedia = new VideoInfo(null, empty, "", null, null, null, null, null, 248);
                        } else {
                            clipMedia = new VideoInfo(null, empty, "", null, null, null, null, null, 248);
                        }
                    }
                    List clipFormats = clipMedia.options;
                    if (clipFormats.isEmpty()) {
                        throw new ResolverException(R.string.external_video_unavailable, new Object[0], null, null, 12);
                    }
                    // The size of each format is fetched in parallel, with the clip page as
                    // context. Formats and sizes are then paired by position, and the list stops
                    // at the shorter of the two.
                    ArrayList sizes = HttpUtils.parallelMap(clipFormats, new PageRequestFactory(clipPage, 24));
                    Iterator formatIterator = clipFormats.iterator();
                    Iterator sizeIterator = sizes.iterator();
                    int size = Math.min(ListUtils.sizeOf(clipFormats), ListUtils.sizeOf(sizes));
                    ArrayList sizedFormats = new ArrayList<>(size);
                    while (formatIterator.hasNext() && sizeIterator.hasNext()) {
                        Object formatItem = formatIterator.next();
                        Long formatSize = (Long) sizeIterator.next();
                        sizedFormats.add(PageVideoOption.copy((PageVideoOption) formatItem, null, formatSize, null, null, null, null, null, null, null, 8187));
                    }
                    return VideoInfo.copy(clipMedia, null, sizedFormats, null, null, null, 253);
                }
            }
            throw new ResolverException(R.string.external_video_unavailable, new Object[0], null, null, 12);
        }
        // The VOD path needs a video id. A URL with neither a slug nor an id fails right away.
        String videoId = VideoLinkParser.extractVideoId(url);
        if (videoId == null) {
            throw new ResolverException(R.string.external_video_unavailable, new Object[0], null, null, 12);
        }
        JSONObject config = getTwitchConfigSection("twitch");
        String page = formatTemplate(config, "video_page", new Pair3("id", videoId));
        String html2 = HttpUtils.fetchText(page, page, "", 2097152, null, 112);
        Pattern compile3 = Pattern.compile(requireString("client_id", config));
        Matcher matcher2 = compile3.matcher(html2);
        RegexMatch match2 = RegexPattern.find(matcher2, 0, html2);
        if (match2 != null) {
            String clientId = (String) ((MatchGroupList) match2.groupValues()).get(1);
            if (clientId != null) {
                JSONObject query = new JSONObject().put("operationName", requireString("gql_operation", config))
                        .put("query", requireString("gql_query", config))
                        .put("variables", new JSONObject().put("vodID", videoId).put("playerType", "site").put("platform", "web"));
                String gqlUrl = requireString("gql_url", config);
                String body = query.toString();
                JSONObject data = HttpUtils.postJson(gqlUrl, body, clientId).optJSONObject("data");
                if (data != null) {
                    JSONObject token3 = data.optJSONObject("videoPlaybackAccessToken");
                    if (token3 != null) {
                        JSONObject twData = data.optJSONObject("video");
                        String videoTitle;
                        if (twData == null || (videoTitle = twData.optString("title")) == null || StringUtils.isBlank(videoTitle)) {
                            videoTitle = null;
                        }
                        Long videoDurationSeconds;
                        if (twData != null) {
                            long lengthSeconds = twData.optLong("lengthSeconds");
                            videoDurationSeconds = lengthSeconds > 0L ? Long.valueOf(lengthSeconds) : null;
                        } else {
                            videoDurationSeconds = null;
                        }
                        String signature = token3.optString("signature");
                        Pattern compile4 = Pattern.compile("[a-fA-F0-9]{40}");
                        // Unlike the clip path, a bad signature or a blank token here throws at
                        // once instead of returning an empty result.
                        if (!compile4.matcher(signature).matches()) {
                            signature = null;
                        }
                        if (signature == null) {
                            throw new ResolverException(R.string.external_video_unavailable, new Object[0], null, null, 12);
                        }
                        String value = token3.optString("value");
                        if (StringUtils.isBlank(value)) {
                            value = null;
                        }
                        if (value == null) {
                            throw new ResolverException(R.string.external_video_unavailable, new Object[0], null, null, 12);
                        }
                        // The signature and the URL-encoded token are placed into the master URL
                        // template together with the video id.
                        String masterUrl = formatTemplate(config, "master_url", new Pair3("id", videoId), new Pair3("sig", signature), new Pair3("token", HttpUtils.urlEncode(value)));
                        String playlist = HttpUtils.fetchText(masterUrl, page, "", 524288, null, 112);
                        VideoInfo videoInfo;
                        // Formats are only built when the page URL is detected as a Twitch one and
                        // the master URL passes isSecureUrl. Otherwise the result is empty and
                        // ends in the unavailable error.
                        if (VideoLinkParser.detectVideoService(page) == VideoService.TWITCH && HttpUtils.isSecureUrl(masterUrl)) {
                            if (videoDurationSeconds == null) {
                                // Duration and title missing from the GraphQL data are taken from
                                // Open Graph meta tags in the page HTML. The flags value 66
                                // combines Pattern.CASE_INSENSITIVE and Pattern.UNICODE_CASE.
                                Pattern durationPattern = Pattern.compile("<meta[^>]+property=[\"']og:video:duration[\"'][^>]+content=[\"'](\\d+)", 66);
                                Matcher durationMatcher = durationPattern.matcher(html2);
                                RegexMatch durationMatch = RegexPattern.find(durationMatcher, 0, html2);
                                if (durationMatch != null) {
                                    String seconds = (String) ((MatchGroupList) durationMatch.groupValues()).get(1);
                                    videoDurationSeconds = seconds != null ? StringUtils.toLongOrNull(seconds) : null;
                                } else {
                                    videoDurationSeconds = null;
                                }
                            }
                            if (videoTitle == null) {
                                Pattern titlePattern = Pattern.compile("<meta[^>]+property=[\"']og:title[\"'][^>]+content=[\"']([^\"']+)", 66);
                                Matcher titleMatcher = titlePattern.matcher(html2);
                                RegexMatch titleMatch = RegexPattern.find(titleMatcher, 0, html2);
                                if (titleMatch != null) {
                                    videoTitle = (String) ((MatchGroupList) titleMatch.groupValues()).get(1);
                                } else {
                                    videoTitle = null;
                                }
                            }
                            Object parsed;
                            try {
                                // A playlist that fails to parse is caught and treated as having
                                // no formats, so it ends in the unavailable error instead of
                                // escaping as a parse exception.
                                parsed = MediaParsingUtils.parseHlsPlaylist(new URI(masterUrl), playlist);
                            } catch (Throwable e) {
                                parsed = ResultUtils.createFailure(e);
                            }
                            HlsPlaylist hlsPlaylist = (HlsPlaylist) (parsed instanceof Failure2 ? null : parsed);
                            if (hlsPlaylist == null) {
                                videoInfo = new VideoInfo(null, empty, "", null, null, null, null, null, 248);
                            } else {
                                Iterable variants = dedupeByKey(hlsPlaylist.variants);
                                ArrayList formats2 = new ArrayList<>();
                                for (HlsVariant it5 : (Iterable<HlsVariant>) variants) {
                                    String resolution = it5.resolution;
                                    URI variantUri = it5.uri;
                                    // The height is the text after 'x' in the resolution, so
                                    // "1920x1080" gives 1080. Variants whose height does not
                                    // parse, or whose URL fails isSecureUrl, are dropped.
                                    Integer height = StringUtils.toIntOrNull(StringUtils.substringAfter(resolution, 'x', ""));
                                    PageVideoOption entry = null;
                                    if (height != null) {
                                        int heightValue = height;
                                        String variantUrl = variantUri.toString();
                                        if (HttpUtils.isSecureUrl(variantUrl)) {
                                            Long estimatedSize;
                                            if (videoDurationSeconds != null) {
                                                long seconds = videoDurationSeconds.longValue();
                                                long bandwidth = it5.bandwidth;
                                                Long positiveBandwidth = bandwidth > 0L ? Long.valueOf(bandwidth) : null;
                                                // Bandwidth is in bits per second
                                                estimatedSize = positiveBandwidth != null ? Long.valueOf(positiveBandwidth.longValue() * seconds / 8) : null;
                                            } else {
                                                estimatedSize = null;
                                            }
                                            // A variant counts as having audio when its stream
                                            // carries muxed audio or it names a separate audio
                                            // group.
                                            Boolean hasAudio = it5.hasMuxedAudio || it5.audioGroup != null;
                                            entry = new PageVideoOption(variantUri.toString(), String.valueOf(heightValue), estimatedSize, videoDurationSeconds, hasAudio, null, null, null, null, null, it5.getHeight(),
                                                    null, null, 7136);
                                        }
                                    }
                                    if (entry != null) {
                                        formats2.add(entry);
                                    }
                                }
                                // Only "&amp;" is unescaped before the title is cleaned.
                                String title = HttpUtils.cleanText(videoTitle != null ? StringUtils2.replace(videoTitle, "&amp;", "&") : null);
                                videoInfo = new VideoInfo(title, formats2, "", null, null, null, null, null, 248);
                            }
                        } else {
                            videoInfo = new VideoInfo(null, empty, "", null, null, null, null, null, 248);
                        }
                        if (!videoInfo.options.isEmpty()) {
                            found = videoInfo;
                        }
                        if (found == null) {
                            throw new ResolverException(R.string.external_video_unavailable, new Object[0], null, null, 12);
                        }
                        return found;
                    }
                }
                throw new ResolverException(R.string.external_video_unavailable, new Object[0], null, null, 12);
            }
        }
        throw new ResolverException(R.string.external_video_unavailable, new Object[0], null, null, 12);
    }

    /**
     * Multiplies two longs and clamps to Long.MAX_VALUE or Long.MIN_VALUE instead of wrapping on
     * overflow. The leading-zero counts of each value and its complement estimate how many
     * significant bits the product needs.
     */
    public static long saturatedMultiply(long a, long b) {
        int naiveOverflowBound = Long.numberOfLeadingZeros(a) + Long.numberOfLeadingZeros(~a) + Long.numberOfLeadingZeros(b) + Long.numberOfLeadingZeros(~b);
        // More than 65 leading zeros in total means the product surely fits in 64 bits, so it is
        // returned without any further checks.
        if (naiveOverflowBound > 65) {
            return a * b;
        }
        // Gives MAX_VALUE when the signs agree. When they differ it gives MIN_VALUE, because
        // MAX_VALUE + 1 wraps.
        long saturated = ((a ^ b) >>> 63) + Long.MAX_VALUE;
        // Fewer than 64 leading zeros surely overflows. MIN_VALUE times a negative is also caught
        // here, because its magnitude cannot be represented. For example, 2^40 × 2^40 totals 46
        // and gives MAX_VALUE.
        if (naiveOverflowBound < 64 || (b == Long.MIN_VALUE && a < 0)) {
            return saturated;
        }
        long result = a * b;
        // Counts of 64 or 65 are the borderline range, where the product is computed and checked
        // by dividing back. A zero a is allowed first to avoid dividing by zero.
        if (a == 0 || result / a == b) {
            return result;
        }
        return saturated;
    }

    /**
     * Returns the named object from cachedPayload, or throws a ResolverException whose message
     * depends on lastError.
     */
    public static JSONObject getTwitchConfigSection(String key) {
        JSONObject section;
        JSONObject it = cachedPayload;
        if (it != null && (section = it.optJSONObject(key)) != null) {
            return section;
        }
        // A payload that exists but lacks the section has cachedAt reset to 0, so the next
        // refreshResolverConfig refetches instead of serving it for up to six hours.
        if (cachedPayload != null) {
            cachedAt = 0L;
        }
        String str = lastError;
        throw new ResolverException("free_limit".equals(str) ? R.string.free_limit_reached : "attestation_required".equals(str) ? R.string.free_not_genuine : R.string.resolver_config_unavailable, new Object[0], null, null, 12);
    }

    /**
     * Builds and shows a support request dialog for a link, with a title, an offer naming the
     * host, a note, an email field, a consent checkbox with two document links, and cancel and
     * send buttons. A null url, or one that extractHost rejects, shows a long toast and builds
     * nothing. Sending is handled by SupportSendClickListener, which gets the email field, the
     * consent flag, the dialog, the url and the callback.
     */
    public static void showSupportDialog(Activity activity, String url, ErrorReport callback) {
        String host = extractHost(url);
        if (url == null || host == null) {
            Toast.makeText(activity, R.string.support_bad_link, 1).show();
            return;
        }
        Dialog dialog = new Dialog(activity);
        // Feature 1 is Window.FEATURE_NO_TITLE. It must be requested before the dialog's content
        // is set, which showDialogWindow does later.
        dialog.requestWindowFeature(1);
        ViewGroup container = Strings.createLinearLayout(1, activity);
        String string = activity.getString(R.string.support_title);
        TextView titleView = HedgehogGrabberHelper.titleView(activity, string);
        titleView.setLineSpacing(0.0f, 1.1f);
        container.addView(titleView);
        String string2 = activity.getString(R.string.support_offer, host);
        int color = ThemeColors.primaryTextColor();
        TextView offerView = new TextView(activity);
        offerView.setText(string2);
        offerView.setTextSize(16.0f);
        offerView.setTextColor(color);
        offerView.setLineSpacing(0.0f, 1.1f);
        LinearLayout.LayoutParams offerParams = new LinearLayout.LayoutParams(-1, -2);
        offerParams.topMargin = dpToPx(12, activity);
        container.addView(offerView, offerParams);
        String string3 = activity.getString(R.string.support_note);
        int noteColor = ThemeColors.secondaryTextColor();
        TextView noteView = new TextView(activity);
        noteView.setText(string3);
        noteView.setTextSize(13.0f);
        noteView.setTextColor(noteColor);
        noteView.setLineSpacing(0.0f, 1.1f);
        LinearLayout.LayoutParams noteParams = new LinearLayout.LayoutParams(-1, -2);
        noteParams.topMargin = dpToPx(10, activity);
        container.addView(noteView, noteParams);
        EditText emailInput = new EditText(activity);
        emailInput.setHint(activity.getString(R.string.support_email_hint));
        emailInput.setSingleLine(true);
        // Input type 33 is a text field with the email address variation.
        emailInput.setInputType(33);
        emailInput.setTextSize(16.0f);
        emailInput.setTextColor(ThemeColors.primaryTextColor());
        emailInput.setHintTextColor(ThemeColors.secondaryTextColor());
        emailInput.setBackground(ThemeColors.roundedBackground(activity, ThemeColors.surfaceColor(), 14, ThemeColors.fieldBorder()));
        emailInput.setPadding(dpToPx(14, activity), 0, dpToPx(14, activity), 0);
        // The email field is pre-filled from the address saved in the "pro_license" preferences,
        // or left empty when there is none.
        String e = activity.getSharedPreferences("pro_license", 0).getString("email", "");
        if (e == null) {
            e = "";
        }
        emailInput.setText(e);
        LinearLayout.LayoutParams emailParams = new LinearLayout.LayoutParams(-1, dpToPx(52, activity));
        emailParams.topMargin = dpToPx(14, activity);
        container.addView(emailInput, emailParams);
        // The consent state is a shared mutable box. The checkbox listener updates it through
        // FlagSetter, and the send listener reads it when tapped.
        BoolRef consent = new BoolRef();
        FlagSetter setConsent = new FlagSetter(consent, 1);
        LinearLayout consentRow = new LinearLayout(activity);
        consentRow.setOrientation(0);
        consentRow.setGravity(16);
        CheckBox checkBox = new CheckBox(activity);
        checkBox.setButtonTintList(ColorStateList.valueOf(ThemeColors.accentColor()));
        checkBox.setContentDescription(activity.getString(R.string.support_consent_description));
        checkBox.setOnCheckedChangeListener(new CheckedChangeListener(setConsent, 1));
        consentRow.addView(checkBox);
        SpannableStringBuilder consentText = new SpannableStringBuilder(activity.getString(R.string.support_consent_prefix));
        int dataStart = consentText.length();
        consentText.append(activity.getString(R.string.pro_consent_data));
        // Each link span covers only the text just appended, from the recorded start to the
        // current length. Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
        consentText.setSpan(new LinkSpan(activity, R.string.legal_personal_data, R.raw.personal_data_consent, 2), dataStart, consentText.length(), 33);
        consentText.append(activity.getString(R.string.pro_consent_policy_prefix));
        int policyStart = consentText.length();
        consentText.append(activity.getString(R.string.pro_consent_policy));
        consentText.setSpan(new LinkSpan(activity, R.string.settings_privacy, R.raw.privacy_policy, 2), policyStart, consentText.length(), 33);
        consentText.append(activity.getString(R.string.pro_consent_end));
        TextView consentView = new TextView(activity);
        consentView.setText(consentText);
        consentView.setTextSize(13.0f);
        consentView.setTextColor(ThemeColors.secondaryTextColor());
        // The spans only respond to taps when LinkMovementMethod is set. A highlight color of 0
        // stops a colored flash on the tapped link.
        consentView.setMovementMethod(LinkMovementMethod.getInstance());
        consentView.setHighlightColor(0);
        // A tap on the consent text outside the links is passed to the checkbox through
        // ConsentToggleClickListener.
        consentView.setOnClickListener(new ConsentToggleClickListener(checkBox, 2));
        consentRow.addView(consentView, new LinearLayout.LayoutParams(0, -2, 1.0f));
        LinearLayout.LayoutParams consentParams = new LinearLayout.LayoutParams(-1, -2);
        consentParams.topMargin = dpToPx(10, activity);
        container.addView(consentRow, consentParams);
        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(0);
        buttons.setGravity(16);
        String string4 = activity.getString(R.string.cancel);
        View cancelButton = ThemeColors.createButton(activity, string4, ButtonVariant.SECONDARY);
        cancelButton.setOnClickListener(new CancelClickListener(dialog, 2));
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(0, dpToPx(48, activity), 1.0f);
        cancelParams.rightMargin = dpToPx(8, activity);
        buttons.addView(cancelButton, cancelParams);
        String string5 = activity.getString(R.string.support_send);
        TextView sendButton = ThemeColors.createButton(activity, string5, ButtonVariant.PRIMARY);
        buttons.addView(sendButton, new LinearLayout.LayoutParams(0, dpToPx(48, activity), 1.0f));
        LinearLayout.LayoutParams buttonsParams = new LinearLayout.LayoutParams(-1, -2);
        buttonsParams.topMargin = dpToPx(20, activity);
        container.addView(buttons, buttonsParams);
        // The send listener is attached last, after every view it receives exists.
        sendButton.setOnClickListener(new SupportSendClickListener(emailInput, consent, activity, sendButton, dialog, url, callback));
        LinearLayout root = HedgehogGrabberHelper.createDialogLayout(activity);
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(container);
        root.addView(scroll, new LinearLayout.LayoutParams(-1, -2));
        // The scroll view lets a tall layout fit on small screens.
        HedgehogGrabberHelper.showDialogWindow(activity, dialog, root);
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so the original throwable is thrown as
        // is. The RuntimeException return type only lets callers write throw sneakyThrow(th).
        throw (T) thrown;
    }
}
