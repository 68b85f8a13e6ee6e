/*
 * Collects static helpers that the rest of the program calls independently: resolving a post link
 * through a JSON status API into MP4 download options with content lengths, sniffing MP4 headers,
 * writing and parsing pssh atoms, and verifying an APK v2 signing block. The signature path runs
 * verifyV2Signatures, which calls verifySignerBlock once per signer; each signer fills its own
 * RankedItem and adds the digest algorithms of its verified signatures to a shared set, which is
 * checked against the file contents afterwards. createHashTable, getUnsignedElement, setElement,
 * maskCombine and removeFromTable share one encoding of links and hash prefixes, while indexOfKey
 * and allocArrays work on CompactSet's parallel arrays. fromResult and releaseFreeDownload share
 * the "remaining" count in the "free_downloads" preferences. The rest are coroutine continuation
 * wrappers, file and span utilities and precondition checks.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.SpannableStringBuilder;
import android.util.Log;

import app.hedgehog.grabber.R;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.Buffer;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.ConcurrentModificationException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.CoroutineDispatcher;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class AppUtilsKt {
    /**
     * Declared volatile, so a value written on one thread is seen by reads on other threads
     * without locking; none of the methods here read or write it.
     */
    public static volatile String cachedToken;
    public static final NamedMarker removedTask = new NamedMarker("REMOVED_TASK", 6);
    public static final NamedMarker closedEmpty = new NamedMarker("CLOSED_EMPTY", 6);
    /**
     * Brand values accepted by sniffMp4, compared as whole 32-bit ints against the major brand and
     * against each compatible brand. sniffMp4 walks this array with a hard-coded bound of 29,
     * which equals its current entry count, so adding or removing an entry means changing that
     * bound as well.
     */
    public static final int[] knownTypes = {1769172845, 1769172786, 1769172787, 1769172788, 1769172789, 1769172790, 1769172793,
            1635148593, 1752589105, 1751479857, 1635135537, 1836069937, 1836069938, 862401121, 862401122, 862417462,
            862417718, 862414134, 862414646, 1295275552, 1295270176, 1714714144, 1801741417, 1295275600, 1903435808,
            1297305174, 1684175153, 1769172332, 1885955686};

    /**
     * Only links detected as VideoService.X get past the first step. Any other link, or an X link
     * whose path does not match the status pattern, throws ResolverException with the unavailable
     * message before any network request is made.
     */
    public static VideoInfo fetchVideoInfo(final String url) throws IOException, URISyntaxException {
        final VideoService service = VideoLinkParser.detectVideoService(url);
        final VideoService xService = VideoService.X;
        Pair3 userAndId;
        if (service == xService) {
            final RegexPattern xStatusPattern = VideoLinkParser.xStatusPattern;
            final String trimmed = StringUtils.trim(url).toString();
            final String path = new URI(trimmed).getPath();
            // A URI with no path gives null from getPath, so the empty string is searched instead
            // and the match simply fails.
            final RegexMatch match = xStatusPattern.find(path == null ? "" : path);
            if (match != null) {
                // Group 1 is cut at its first slash, so a segment such as "name/extra" gives the
                // user "name"; with no slash the whole group is kept.
                final String userPart = (String)((MatchGroupList)match.groupValues()).get(1);
                final String user = StringUtils.substringBefore(userPart, '/', userPart);
                final Object id = ((MatchGroupList)match.groupValues()).get(2);
                userAndId = new Pair3(user, id);
            }
            else {
                userAndId = null;
            }
        }
        else {
            userAndId = null;
        }
        if (userAndId == null) {
            throw new ResolverException(R.string.external_video_unavailable, new Object[0], null, null, 12);
        }
        final Pair3[] params = new Pair3[2];
        final String user = (String)userAndId.first;
        final String id = (String)userAndId.second;
        // The request URL comes from the "status_api" template in the "x" config section, with the
        // "user" and "id" placeholders filled from the pair built above.
        final JSONObject config = ResolverHelpers.getTwitchConfigSection("x");
        params[0] = new Pair3("user", user);
        params[1] = new Pair3("id", id);
        // The page URL is passed along with the API URL, and the response body is kept as text for
        // the parse below.
        final String text = HttpUtils.fetchText(ResolverHelpers.formatTemplate(config, "status_api", params), url, "", 524288, null, 112);
        // The service is detected again and the id is extracted through
        // VideoLinkParser.extractVideoId. A non-X result or a null id produces an info with an
        // empty list, which the check after parsing turns into the unavailable exception.
        final VideoService service2 = VideoLinkParser.detectVideoService(url);
        final EmptyList empty = EmptyList.INSTANCE;
        VideoInfo info;
        if (service2 != xService) {
            info = new VideoInfo(null, empty, "", null, null, null, null, null, 248);
        }
        else {
            final String statusId = VideoLinkParser.extractVideoId(url);
            if (statusId == null) {
                info = new VideoInfo(null, empty, "", null, null, null, null, null, 248);
            }
            else {
                Object parsed;
                // Parsing is wrapped so that malformed JSON becomes a Failure2 value instead of an
                // exception; the next line maps that failure to null, and that null also ends in
                // an empty option list.
                try {
                    parsed = new JSONObject(text);
                }
                catch (Throwable t) {
                    parsed = ResultUtils.createFailure(t);
                }
                final JSONObject jsonObject = (JSONObject)(parsed instanceof Failure2 ? null : parsed);
                if (jsonObject == null) {
                    info = new VideoInfo(null, empty, "", null, null, null, null, null, 248);
                }
                else {
                    final JSONObject tweet = jsonObject.optJSONObject("tweet");
                    if (tweet == null) {
                        info = new VideoInfo(null, empty, "", null, null, null, null, null, 248);
                    }
                    else if (PlayerUtils.equalsNullable(tweet.optString("id"), statusId)) {
                        final JSONObject media = tweet.optJSONObject("media");
                        JSONArray items;
                        if (media != null) {
                            items = media.optJSONArray("all");
                        }
                        else {
                            items = null;
                        }
                        // When the "media" object or its "all" array is missing, the range is 0
                        // until 0 and the loop runs zero times.
                        final ClosedIntRange itemRange = MathUtils.until(0, (items != null) ? items.length() : 0);
                        final ArrayList options = new ArrayList<>();
                        final Iterator itemIterator = itemRange.iterator();
                        while (true) {
                            final IntRangeIterator itemCursor = (IntRangeIterator)itemIterator;
                            if (!itemCursor.hasMore) {
                                break;
                            }
                            final int itemIndex = itemCursor.nextInt();
                            Iterable itemOptions;
                            // In this labelled block, a video item reaches break collect once its
                            // formats are exhausted. That jump skips the assignment of the empty
                            // list, so itemOptions keeps pointing at formatOptions. Items that are
                            // null or not of type "video" fall through to that assignment and add
                            // nothing.
                            collect: {
                                if (items != null) {
                                    final JSONObject item = items.optJSONObject(itemIndex);
                                    if (item != null && PlayerUtils.equalsNullable(item.optString("type"), "video")) {
                                        final long optLong = item.optLong("duration");
                                        final Long durationValue = optLong;
                                        // A zero or negative duration is stored as null rather
                                        // than as a number.
                                        final Long duration = optLong > 0L ? durationValue : null;
                                        final JSONArray formats = item.optJSONArray("formats");
                                        final ClosedIntRange formatRange = MathUtils.until(0, (formats != null) ? formats.length() : 0);
                                        final ArrayList formatOptions = new ArrayList<>();
                                        itemOptions = formatOptions;
                                        final Iterator formatIterator = formatRange.iterator();
                                        while (true) {
                                            final IntRangeIterator formatCursor = (IntRangeIterator)formatIterator;
                                            if (!formatCursor.hasMore) {
                                                break collect;
                                            }
                                            final int formatIndex = formatCursor.nextInt();
                                            PageVideoOption option;
                                            if (formats != null) {
                                                final JSONObject format = formats.optJSONObject(formatIndex);
                                                if (format != null) {
                                                    final String videoUrl = format.optString("url");
                                                    // Only formats whose container is "mp4" are
                                                    // considered; any other format gives a null option
                                                    // and is dropped.
                                                    if (PlayerUtils.equalsNullable(format.optString("container"), "mp4")) {
                                                        Object host;
                                                        // The format URL must parse, use the https scheme
                                                        // and name one fixed host. A parse error is captured
                                                        // as Failure2 and, like a different scheme, leaves
                                                        // host null, so the format is skipped.
                                                        try {
                                                            URI uri = new URI(videoUrl);
                                                            if (!PlayerUtils.equalsNullable(uri.getScheme(), "https")) {
                                                                uri = null;
                                                            }
                                                            if (uri != null) {
                                                                host = uri.getHost();
                                                            }
                                                            else {
                                                                host = null;
                                                            }
                                                        }
                                                        catch (Throwable t) {
                                                            host = ResultUtils.createFailure(t);
                                                        }
                                                        if (host instanceof Failure2) {
                                                            host = null;
                                                        }
                                                        if (PlayerUtils.equalsNullable(host, "video.twimg.com")) {
                                                            // the resolution is part of the path, e.g. /1280x720/
                                                            final Pattern pattern = Pattern.compile("/(\\d+)x(\\d+)/");
                                                            String path = new URI(videoUrl).getPath();
                                                            if (path == null) {
                                                                path = "";
                                                            }
                                                            final Matcher matcher = pattern.matcher(path);
                                                            // The groups come from the result of
                                                            // Mp4Utils.matchAt at index 0. For a path such as
                                                            // /1280x720/clip.mp4, group 1 gives the width 1280
                                                            // and group 2 the height text "720". When there is
                                                            // no match, both stay null and the option is still
                                                            // added.
                                                            final RegexMatch match = Mp4Utils.matchAt(matcher, 0, path);
                                                            List groups;
                                                            if (match != null) {
                                                                groups = match.groupValues();
                                                            }
                                                            else {
                                                                groups = null;
                                                            }
                                                            // The height is passed on as the raw group text,
                                                            // while the width is converted to an Integer through
                                                            // NumberParser2.parseIntOrNull.
                                                            final String height = groups != null ? (String)((MatchGroupList)groups).get(2) : null;
                                                            final Boolean flag = Boolean.TRUE;
                                                            String widthText;
                                                            Integer width;
                                                            if (groups != null && (widthText = (String)((MatchGroupList)groups).get(1)) != null) {
                                                                width = NumberParser2.parseIntOrNull(widthText);
                                                            }
                                                            else {
                                                                width = null;
                                                            }
                                                            option = new PageVideoOption(videoUrl, height, null, duration, flag, null, null, null, null, null, width, null, null, 7136);
                                                        }
                                                        else {
                                                            option = null;
                                                        }
                                                    }
                                                    else {
                                                        option = null;
                                                    }
                                                }
                                                else {
                                                    option = null;
                                                }
                                            }
                                            else {
                                                option = null;
                                            }
                                            if (option != null) {
                                                formatOptions.add(option);
                                            }
                                        }
                                    }
                                }
                                itemOptions = empty;
                            }
                            // Each item's options are appended in item order, so options from
                            // earlier videos come first until the sort below.
                            IterableUtils.addAll(options, itemOptions);
                        }
                        // Duplicate URLs are removed while keeping the first occurrence.
                        // HashSet.add returns false for a URL already seen, so that candidate is
                        // not copied.
                        final HashSet seenUrls = new HashSet<>();
                        final ArrayList uniqueOptions = new ArrayList<>();
                        for (final Object candidate : options) {
                            if (seenUrls.add(((PageVideoOption)candidate).url)) {
                                uniqueOptions.add(candidate);
                            }
                        }
                        // The de-duplicated options are ordered with KindComparator(12). The
                        // post's "text" field, passed through HttpUtils.cleanText, becomes the
                        // title.
                        final List sorted = CollectionUtils.sortedWith(uniqueOptions, new KindComparator(12));
                        final HttpUtils instance = HttpUtils.INSTANCE;
                        final String title = HttpUtils.cleanText(tweet.optString("text"));
                        info = new VideoInfo(title, sorted, "", null, null, null, null, null, 248);
                    }
                    else {
                        info = new VideoInfo(null, empty, "", null, null, null, null, null, 248);
                    }
                }
            }
        }
        final List infoOptions = info.options;
        // Every failure branch above leaves the option list empty, so this one check turns all of
        // them into the unavailable exception.
        if (infoOptions.isEmpty()) {
            throw new ResolverException(R.string.external_video_unavailable, new Object[0], null, null, 12);
        }
        // Each option is copied with the result of HttpUtils.fetchContentLength for its URL, with
        // the page URL as the second argument. This makes one call per option, in sorted order.
        final ArrayList resolved = new ArrayList<>(ListUtils.collectionSize(infoOptions));
        for (final PageVideoOption pageVideoOption : (List<PageVideoOption>)infoOptions) {
            final HttpUtils instance = HttpUtils.INSTANCE;
            resolved.add(PageVideoOption.copy(pageVideoOption, null, HttpUtils.fetchContentLength(pageVideoOption.url, url), null, null, null, null, null, null, null, 8187));
        }
        // The final copy keeps the title and the other fields of info and swaps in the list that
        // carries the lengths.
        return VideoInfo.copy(info, null, resolved, null, null, null, 253);
    }

    /** Checks the leading atoms of an MP4 input; returns null when the input looks usable. */
    public static SniffFailure sniffMp4(final ExtractorInput input, final boolean fragmented) throws IOException {
        // With an unknown length (-1), the first 4096 bytes are searched; otherwise the smaller of
        // the length and 4096 is used. For example, a 1000-byte input gives a window of 1000.
        final long length = input.getLength();
        final long inputLength = length;
        int bytesToSearch = (int)(inputLength != -1L && length <= 4096L ? length : 4096L);
        // One 64-byte reader is reused for every header and reset before each read.
        final ByteReader buffer = new ByteReader(64);
        int bytesSearched = 0;
        int foundGoodFileType = 0;
        boolean isFragmented;
        while (true) {
            if (bytesSearched < bytesToSearch) {
                buffer.reset(8);
                // All access goes through peeks, so the input's read position does not move. When
                // fewer than eight bytes remain, the peek returns false and the walk ends as
                // unfragmented.
                if (input.peekFully(buffer.data, 0, 8, true)) {
                    long atomSize = buffer.readUnsignedInt();
                    final int atomType = buffer.readInt();
                    int headerSize;
                    // A 32-bit size of 1 means the real size follows as a 64-bit value, which
                    // makes the header 16 bytes long.
                    if (atomSize == 1L) {
                        input.peekFully(buffer.data, 8, 8);
                        headerSize = 16;
                        buffer.setLimit(16);
                        atomSize = buffer.readLong();
                    }
                    else {
                        // A size of 0 means the atom runs to the end of the input. The peek
                        // position is already past the 8-byte header, so adding 8 back gives the
                        // full size. With an unknown length the size stays 0 and is caught by the
                        // size check below.
                        if (atomSize == 0L) {
                            final long endLength = input.getLength();
                            if (endLength != -1L) {
                                atomSize = endLength - input.getPeekPosition() + 8;
                            }
                        }
                        headerSize = 8;
                    }
                    final long headerLength = headerSize;
                    // An atom smaller than its own header is reported as AtomSizeFailure. The
                    // exception is one type with an 8-byte header, which is treated as an empty
                    // atom of exactly 8 bytes.
                    if (atomSize < headerLength) {
                        if (atomType != 1718773093 || headerSize != 8) {
                            return new AtomSizeFailure(atomType, headerSize, atomSize);
                        }
                        atomSize = headerLength;
                    }
                    bytesSearched += headerSize;
                    // For these two container types the search window is widened by the atom's
                    // size, capped at the input length when that is known, so atoms inside or
                    // after them stay reachable. The first type is entered at once; the second
                    // goes on to the skip step below.
                    if (atomType == 1836019574 || atomType == 1970628964) {
                        bytesToSearch += (int)atomSize;
                        if (inputLength != -1L && bytesToSearch > length) {
                            bytesToSearch = (int)length;
                        }
                        if (atomType == 1836019574) {
                            continue;
                        }
                    }
                    // These types are entered without skipping their data, so the next header read
                    // is their first child.
                    if (atomType == 1953653099 || atomType == 1835297121 || atomType == 1835626086) {
                        continue;
                    }
                    // Either of these types means the file is fragmented, and the walk stops at
                    // once.
                    if (atomType == 1836019558 || atomType == 1836475768) {
                        isFragmented = true;
                        break;
                    }
                    // This type alone is enough to count as a good file type, whatever the brands
                    // say.
                    if (atomType == 1835295092) {
                        foundGoodFileType = 1;
                    }
                    // The atom's data is skipped or read only when it ends inside the window, and
                    // for one type only when it is at most 1,000,000 bytes; otherwise the walk
                    // stops as unfragmented. Example: with bytesSearched at 24 after an 8-byte
                    // header, a 100-byte atom ends at 24 + 100 - 8 = 116, which is inside a
                    // 4096-byte window.
                    if ((atomType != 1937007212 || atomSize <= 1000000L) && bytesSearched + atomSize - headerLength < bytesToSearch) {
                        final int atomDataSize = (int)(atomSize - headerLength);
                        bytesSearched += atomDataSize;
                        // For the brand atom, the whole body is peeked into the buffer. It must
                        // hold at least eight bytes: a four-byte major brand and four bytes that
                        // are skipped, with any remainder read as four-byte compatible brands.
                        if (atomType == 1718909296) {
                            if (atomDataSize < 8) {
                                return new AtomSizeFailure(atomType, 8, atomDataSize);
                            }
                            buffer.reset(atomDataSize);
                            input.peekFully(buffer.data, 0, atomDataSize);
                            final int majorBrand = buffer.readInt();
                            final int[] brands = AppUtilsKt.knownTypes;
                            checkMajor: {
                                // A brand is accepted when its upper 24 bits equal one fixed
                                // value, so any last byte passes, or when it equals one of the 29
                                // knownTypes entries.
                                if (majorBrand >>> 8 != 3368816) {
                                    int index = 0;
                                    while (true) {
                                        if (index >= 29) {
                                            break checkMajor;
                                        }
                                        if (brands[index] == majorBrand) {
                                            break;
                                        }
                                        index++;
                                    }
                                }
                                foundGoodFileType = 1;
                            }
                            buffer.skipBytes(4);
                            // Compatible brands are examined only when the major brand did not
                            // already qualify. Scanning stops at the first accepted brand, so
                            // compatibleBrands is fully filled only when none qualifies, which is
                            // the only case in which it is reported.
                            final int brandCount = buffer.bytesLeft() / 4;
                            int[] compatibleBrands;
                            if (foundGoodFileType == 0 && brandCount > 0) {
                                compatibleBrands = new int[brandCount];
                                int brandIndex = 0;
                                scan: while (brandIndex < brandCount) {
                                    final int brand = buffer.readInt();
                                    compatibleBrands[brandIndex] = brand;
                                    if (brand >>> 8 != 3368816) {
                                        int index = 0;
                                        while (true) {
                                            if (index >= 29) {
                                                brandIndex++;
                                                continue scan;
                                            }
                                            if (brands[index] == brand) {
                                                break;
                                            }
                                            index++;
                                        }
                                    }
                                    foundGoodFileType = 1;
                                    break;
                                }
                            }
                            else {
                                compatibleBrands = null;
                            }
                            // A brand atom that offers no accepted brand ends sniffing at once and
                            // reports both the major brand and the compatible list.
                            if (foundGoodFileType == 0) {
                                return new UnsupportedBrandFailure(majorBrand, compatibleBrands);
                            }
                        }
                        else if (atomDataSize != 0) {
                            // Skipping is done by advancing the peek position; a zero-length body
                            // needs no advance.
                            input.advancePeekPosition(atomDataSize);
                        }
                        continue;
                    }
                }
            }
            isFragmented = false;
            break;
        }
        // The checks run in this order: no accepted file type first, then a fragmentation state
        // that differs from the caller's expectation. A null return means both checks passed.
        if (foundGoodFileType == 0) {
            return SharedConstants.NO_FILE_TYPE_FAILURE;
        }
        if (fragmented != isFragmented) {
            if (isFragmented) {
                return FragmentationMismatch.FRAGMENTED;
            }
            return FragmentationMismatch.NOT_FRAGMENTED;
        }
        return null;
    }

    /**
     * Reads a slot of a table made by createHashTable. Byte and short slots are masked so they
     * come back as 0 to 255 and 0 to 65535; an int table is read as is. Any other object type
     * fails the final cast.
     */
    public static int getUnsignedElement(final int index, final Object table) {
        if (table instanceof byte[]) {
            return ((byte[])table)[index] & 0xff;
        }
        if (table instanceof short[]) {
            return ((short[])table)[index] & 0xffff;
        }
        return ((int[])table)[index];
    }

    /**
     * Writes to the same kinds of table, narrowing the value to the slot width. A value beyond
     * that width keeps only its low bits, so 256 written to a byte table reads back as 0.
     */
    public static void setElement(final Object table, final int index, final int value) {
        if (table instanceof byte[]) {
            ((byte[])table)[index] = (byte)value;
            return;
        }
        if (table instanceof short[]) {
            ((short[])table)[index] = (short)value;
            return;
        }
        ((int[])table)[index] = value;
    }

    /**
     * Returns an ActionQueue holding one RankedItem per signer, in block order, plus top-level
     * errors. Each signer goes through verifySignerBlock, which adds the content digest algorithms
     * of its verified signatures to contentDigestsToVerify. Those digests are checked over the
     * file contents only after every signer has passed.
     */
    public static ActionQueue verifyV2Signatures(final ZipSource apk, final ApkSections sections, final Map supportedSchemes, final HashSet foundSchemes, final int minSdkVersion, final int maxSdkVersion) throws IOException, NoSuchAlgorithmException, SigningBlockException {
        final int sdkLevel = android.os.Build.VERSION.SDK_INT;
        final ActionQueue result = new ActionQueue(2);
        SignatureInfo signatureInfo;
        try {
            // A missing signing block is rethrown as SigningBlockException instead of being
            // recorded as an error.
            signatureInfo = HexEncoder.findSignature(apk, sections, 1896449818);
        }
        catch (SignatureNotFoundException ex) {
            throw new SigningBlockException(ex.getMessage());
        }
        // These are the three regions whose digests are checked later: everything before the
        // signing block, the central directory from its offset up to the end-of-central-directory
        // record, and that record itself.
        final ZipSource beforeSigningBlock = apk.slice(0L, signatureInfo.apkSigningBlockOffset);
        final long centralDirOffset = signatureInfo.centralDirOffset;
        final ZipSource centralDir = apk.slice(centralDirOffset, signatureInfo.eocdOffset - centralDirOffset);
        final ByteBuffer eocd = signatureInfo.eocd;
        final ByteBuffer signatureBlock = signatureInfo.signatureBlock;
        final HashSet contentDigestsToVerify = new HashSet<>(1);
        verify: {
            ByteBuffer signers;
            try {
                signers = HexEncoder.getLengthPrefixedSlice(signatureBlock);
            }
            catch (ManifestParseException ex) {
                result.enqueue(ApkVerifyError.V2_SIG_MALFORMED_SIGNERS);
                break verify;
            }
            if (signers.hasRemaining()) {
                CertificateFactory factory;
                int signerCount;
                try {
                    // Failing to obtain the X.509 factory is rethrown as a RuntimeException rather
                    // than recorded as a verification error.
                    factory = CertificateFactory.getInstance("X.509");
                    signerCount = 0;
                }
                catch (CertificateException ex) {
                    throw new RuntimeException("Failed to obtain X.509 CertificateFactory", ex);
                }
                while (signers.hasRemaining()) {
                    final int nextCount = signerCount + 1;
                    final RankedItem signer = new RankedItem();
                    // The signer's index is its position in the block and appears in later error
                    // arguments. The item is added to the result before verification, so a signer
                    // that fails still shows up there with its errors.
                    signer.index = signerCount;
                    result.rankedItems.add(signer);
                    try {
                        verifySignerBlock(HexEncoder.getLengthPrefixedSlice(signers), factory, signer, contentDigestsToVerify, supportedSchemes, foundSchemes, minSdkVersion, maxSdkVersion);
                        signerCount = nextCount;
                    }
                    catch (ManifestParseException | BufferUnderflowException ex) {
                        signer.addError(ApkVerifyError.V2_SIG_MALFORMED_SIGNER);
                        break verify;
                    }
                }
                // More than ten signers is recorded as an error whose arguments are the limit and
                // the count, for example {10, 11}.
                if (signerCount > 10) {
                    final Object[] args = {10, signerCount};
                    result.enqueue(ApkVerifyError.V2_SIG_MAX_SIGNATURES_EXCEEDED, args);
                }
            }
            else {
                result.enqueue(ApkVerifyError.V2_SIG_NO_SIGNERS);
            }
        }
        // Content digests are computed only when no error has been recorded so far. verified is
        // set only if that check adds no error either.
        if (!result.hasErrors()) {
            ResolverHelpers.verifyContentDigests(beforeSigningBlock, centralDir, eocd, contentDigestsToVerify, result);
            if (!result.hasErrors()) {
                result.verified = true;
            }
        }
        return result;
    }

    /**
     * Calls a suspending two-argument block directly with a new wrapper around completion.
     * RestrictedContinuationImpl is used for an empty context and ContextContinuationImpl
     * otherwise. Whatever the block returns is passed back unchanged.
     */
    public static Object startWithContinuation(final Function2 block, final Object receiver, final Continuation completion) {
        final CoroutineContext context = completion.getContext();
        final ContinuationBase continuation = context == EmptyCoroutineContext.INSTANCE ? new RestrictedContinuationImpl(completion) : new ContextContinuationImpl(completion, context);
        return block.invoke(receiver, continuation);
    }

    /** Writes through a temporary file that is then renamed over the target. */
    public static void writeAtomically(final File file, final byte[] bytes) throws IOException {
        // Missing parent directories are created first; the result of mkdirs is not checked.
        final File parentFile = file.getParentFile();
        if (parentFile != null) {
            parentFile.mkdirs();
        }
        // The temporary file sits beside the target with a ".tmp" suffix on its name, so the
        // rename stays inside one directory.
        final File tempFile = new File(file.getParentFile(), Strings.concat(file.getName(), ".tmp"));
        FileUtils.writeBytes(tempFile, bytes);
        // When the first rename fails, the target is deleted and the rename is tried again. If
        // that also fails, the temporary file is removed and the method returns without throwing.
        if (!tempFile.renameTo(file)) {
            file.delete();
            if (!tempFile.renameTo(file)) {
                tempFile.delete();
            }
        }
    }

    /**
     * Sets the span with flag 33, which is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE. Before that, it
     * removes any span of the same class that covers exactly the same start and end with that
     * flag, so repeated calls do not stack identical spans. Same-class spans that only partly
     * overlap the range, or that use other flags, are kept.
     */
    public static void setSpanReplacing(final SpannableStringBuilder builder, final Object span, final int start, final int end) {
        for (final Object existing : builder.getSpans(start, end, span.getClass())) {
            if (builder.getSpanStart(existing) == start && builder.getSpanEnd(existing) == end && builder.getSpanFlags(existing) == 33) {
                builder.removeSpan(existing);
            }
        }
        builder.setSpan(span, start, end, 33);
    }

    /**
     * Both arrays are created with the same length. indexOfKey relies on them being parallel, with
     * array[i] holding the key whose hash is hashes[i].
     */
    public static final void allocArrays(final CompactSet map, final int size) {
        map.hashes = new int[size];
        map.array = new Object[size];
    }

    /** Builds a "pssh" atom for the given scheme, key ids and data. */
    public static byte[] stringToUint(final UUID uuid, final UUID[] keyIds, final byte[] array) {
        // The size is 32 fixed bytes (size, type, version word, the 16-byte scheme UUID and the
        // data length) plus the data, plus a four-byte count and 16 bytes per key id when key ids
        // are given. With no key ids and 10 data bytes that is 42; with two key ids it is 42 + 4 +
        // 32 = 78.
        int n;
        if (array != null) {
            n = array.length;
        }
        else {
            n = 0;
        }
        n += 32;
        if (keyIds != null) {
            n += keyIds.length * 16 + 4;
        }
        final ByteBuffer allocate = ByteBuffer.allocate(n);
        allocate.putInt(n);
        // This is the same type value that parsePsshAtom requires.
        allocate.putInt(1886614376);
        // The version word is nonzero (16777216, only the top byte set) when key ids are present
        // and zero otherwise. This matches the two versions parsePsshAtom accepts, where only the
        // nonzero one reads a key id list.
        allocate.putInt(keyIds != null ? 16777216 : 0);
        allocate.putLong(uuid.getMostSignificantBits());
        allocate.putLong(uuid.getLeastSignificantBits());
        if (keyIds != null) {
            allocate.putInt(keyIds.length);
            for (final UUID keyId : keyIds) {
                allocate.putLong(keyId.getMostSignificantBits());
                allocate.putLong(keyId.getLeastSignificantBits());
            }
        }
        // A null or empty data array is written as a zero length followed by no bytes.
        if (array != null && array.length != 0) {
            allocate.putInt(array.length);
            allocate.put(array);
        }
        else {
            allocate.putInt(0);
        }
        // ByteBuffer.allocate creates a heap buffer, so array() returns its whole backing array,
        // exactly n bytes long.
        return allocate.array();
    }

    /**
     * Rejects zero and negative levels; for example, a level of 0 throws IllegalArgumentException
     * with the level appended to the message.
     */
    public static final void checkParallelism(final int parallelism) {
        if (parallelism < 1) {
            final String message = Strings.appendInt(parallelism, "Expected positive parallelism level, but got ");
            throw new IllegalArgumentException(message.toString());
        }
    }

    /**
     * Gives a stable name for a location: the 40 lowercase hex digits of its SHA-1 plus ".jpg", so
     * the same location always maps to the same 44-character name.
     */
    public static String thumbnailFileName(final String location) {
        return Strings.concat(sha1Hex(location), ".jpg");
    }

    /**
     * Accepts only powers of two from 2 to 2^30, so 3 or 0 throws. Tables of up to 256 slots use
     * bytes, up to 65536 use shorts, and larger ones use ints; for example, 512 gives a
     * short[512]. getUnsignedElement and setElement hide that width from callers.
     */
    public static Object createHashTable(final int size) {
        if (size < 2 || size > 1073741824 || Integer.highestOneBit(size) != size) {
            throw new IllegalArgumentException(Strings.appendInt(size, "must be power of 2 between 2^1 and 2^30: "));
        }
        if (size <= 256) {
            return new byte[size];
        }
        if (size <= 65536) {
            return new short[size];
        }
        return new int[size];
    }

    public static final EnumEntries enumEntries(final Enum[] entries) {
        return new EnumEntries(entries);
    }

    public static FormattedSize formatFileSize(final double bytes) {
        // NaN, infinities, zero and negative sizes all give null; the first test is false for NaN
        // as well as for infinite values.
        if (!(Math.abs(bytes) <= Double.MAX_VALUE) || bytes <= 0.0) {
            return null;
        }
        // Below one mebibyte the size is shown in whole kilobytes rounded up: 500000 bytes is
        // 488.28 and becomes "489". Below 1000 MB it is shown in whole megabytes rounded down:
        // 5000000 bytes is 4.77 MB and becomes "4".
        final double kilobytes = bytes / 1024;
        final double megabytes = kilobytes / 1024;
        ByteUnit byteUnit;
        String s;
        if (megabytes < 1.0) {
            s = String.valueOf((long)Math.ceil(kilobytes));
            byteUnit = ByteUnit.KILOBYTES;
        }
        else if (megabytes >= 1000.0) {
            // From 1000 MB on, megabytes are divided by 1000 and rounded up to one decimal. For
            // example, 1536 MB gives ceil(15.36) / 10 = 1.6, which the Russian locale formats with
            // a comma as "1,6".
            s = String.format(Locale.forLanguageTag("ru-RU"), "%.1f", Math.ceil(megabytes / 100) / 10);
            byteUnit = ByteUnit.GIGABYTES;
        }
        else {
            s = String.valueOf((long)Math.floor(megabytes));
            byteUnit = ByteUnit.MEGABYTES;
        }
        return new FormattedSize(s, byteUnit);
    }

    /**
     * The resolver completes the returned future through the holder it receives. The holder's tag
     * defaults to the resolver's class and is replaced by any non-null value that process returns.
     * An exception thrown by process is set on the future's delegate instead of propagating to the
     * caller.
     */
    public static WeakListenableFuture getFuture(final Processor resolver) {
        final FutureHolder completer = new FutureHolder();
        completer.fallback = new SettableFuture();
        final WeakListenableFuture future = new WeakListenableFuture(completer);
        completer.completer = future;
        completer.tag = resolver.getClass();
        try {
            final Object tag = resolver.process(completer);
            if (tag != null) {
                completer.tag = tag;
            }
        }
        catch (Exception ex) {
            future.delegate.setException(ex);
        }
        return future;
    }

    /**
     * Hashes the UTF-8 bytes of value and formats each digest byte with %02x. Formatter treats a
     * negative Byte as unsigned, so -1 becomes "ff", which gives two digits per byte and 40 digits
     * in all.
     */
    public static String sha1Hex(final String value) {
        try {
            final MessageDigest instance = MessageDigest.getInstance("SHA-1");
            final byte[] bytes = value.getBytes(TextCharsets.UTF_8);
            final byte[] digest = instance.digest(bytes);
            final StringBuilder sb = new StringBuilder();
            sb.append("");
            int count = 0;
            for (final byte b : digest) {
                if (++count > 1) {
                    sb.append("");
                }
                sb.append(String.format("%02x", Arrays.copyOf(new Object[] { Byte.valueOf(b) }, 1)));
            }
            sb.append("");
            return sb.toString();
        }
        catch (Throwable thrown) {
            // Any failure, including a missing SHA-1 algorithm, leaves through sneakyThrow as the
            // original exception, without wrapping.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Looks up key in a CompactSet whose hashes are kept sorted, with the keys in the parallel
     * array. An empty set returns -1 at once.
     */
    public static final int indexOfKey(final CompactSet map, final Object key, final int hash) {
        final int size = map.size;
        if (size == 0) {
            return -1;
        }
        int index;
        try {
            // An out-of-range access during the search is reported as
            // ConcurrentModificationException, because it means size and hashes no longer agree.
            index = ArraySearch.binarySearch(map.hashes, size, hash);
        }
        catch (IndexOutOfBoundsException ex) {
            throw new ConcurrentModificationException();
        }
        // A negative search result is returned as is, and so is a hit whose key matches.
        if (index < 0 || PlayerUtils.equalsNullable(key, map.array[index])) {
            return index;
        }
        int end;
        // Several keys can share a hash, so the run of equal hashes is scanned forward and then
        // backward from the hit. Example: with hashes [3, 7, 7, 9], a hit at 1 for hash 7 and no
        // equal key, the forward scan stops with end 3, the backward scan ends below 0, and ~3 =
        // -4 is returned, placing a new key at index 3 after the run.
        for (end = index + 1; end < size && map.hashes[end] == hash; end++) {
            if (PlayerUtils.equalsNullable(key, map.array[end])) {
                return end;
            }
        }
        index--;
        for (; index >= 0 && map.hashes[index] == hash; index--) {
            if (PlayerUtils.equalsNullable(key, map.array[index])) {
                return index;
            }
        }
        // not found: encode the insertion point
        return ~end;
    }

    /**
     * Returns the cached intercepted form of a ContinuationBase and computes it only once. The
     * context's interceptor, cast to CoroutineDispatcher, wraps the continuation; when the context
     * has no interceptor, the continuation itself is used. The result is stored in
     * impl.intercepted, so later calls return the same object. Continuations of other types are
     * returned unchanged.
     */
    public static Continuation intercepted(Continuation continuation) {
        ContinuationBase impl;
        if (continuation instanceof ContinuationBase) {
            impl = (ContinuationBase)continuation;
        }
        else {
            impl = null;
        }
        if (impl != null) {
            continuation = impl.intercepted;
            if (continuation == null) {
                final ContinuationInterceptor interceptor = (ContinuationInterceptor)impl.getContext().get(SharedConstants.INTERCEPTOR_KEY);
                Continuation result;
                if (interceptor != null) {
                    final CoroutineDispatcher dispatcher = (CoroutineDispatcher)interceptor;
                    result = dispatcher.interceptContinuation(impl);
                }
                else {
                    result = impl;
                }
                impl.intercepted = result;
                return result;
            }
        }
        return continuation;
    }

    public static void checkArgument(final String s, final boolean b) {
        if (!b) {
            throw new PreconditionError(s);
        }
    }

    public static void checkTrue(final boolean b) {
        if (!b) {
            throw new PreconditionError("Must be true");
        }
    }

    /**
     * Starts a TracedTaskResolver through getFuture, sharing a new empty ObjectRef with it, and
     * returns a new TaskHandle.
     */
    public static final TaskHandle fromThrowable(final Tracer tracer, final String label, final Executor executor, final ValueProvider valueProvider) {
        final Ref.ObjectRef state = new Ref.ObjectRef();
        getFuture(new TracedTaskResolver(label, executor, tracer, valueProvider, state));
        return new TaskHandle();
    }

    /**
     * Replaces the bits of value selected by mask with the same bits of newBits and keeps the
     * rest. For example, value 0xAB05 with newBits 0x03 and mask 0xFF gives 0xAB03.
     * removeFromTable uses this to rewrite a link while keeping the hash prefix.
     */
    public static int maskCombine(final int value, final int newBits, final int mask) {
        return (value & ~mask) | (newBits & mask);
    }

    public static void checkStringNotEmpty(final String s) {
        // Null and zero-length strings both fail; a string made only of spaces passes.
        if (s == null || s.length() == 0) {
            throw new PreconditionError("String must not be empty");
        }
    }

    public static void checkNotEmpty(final String s, final String message) {
        if (s == null || s.length() == 0) {
            throw new PreconditionError(message);
        }
    }

    public static void checkNotNull(final Object o) {
        if (o == null) {
            throw new PreconditionError("Object must not be null");
        }
    }

    /**
     * Turns a free-download server response into a state. A response with refCount 403 and the
     * error "attestation_required" maps to SentinelState.FIRST, and this is checked before
     * success. Any response that is not a success with an "allowed" field, including a JSON body
     * without one, yields SentinelState.SECOND.
     */
    public static IntentFactory fromResult(final Context context, final Mp3Encoder response) {
        final JSONObject jsonObject = (JSONObject)response.lock;
        if (response.refCount == 403 && PlayerUtils.equalsNullable(response.getError(), "attestation_required")) {
            return SentinelState.FIRST;
        }
        if (response.isSuccessful() && jsonObject != null && jsonObject.has("allowed")) {
            // A non-negative "remaining" is stored in the "free_downloads" preferences, where
            // releaseFreeDownload later increments it. A missing value reads as -1 and is not
            // stored.
            final int optInt = jsonObject.optInt("remaining", -1);
            if (optInt >= 0) {
                context.getSharedPreferences("free_downloads", 0).edit().putInt("remaining", optInt).apply();
            }
            if (jsonObject.optBoolean("allowed")) {
                final Integer remaining = optInt;
                // An allowed result carries the remaining count, or null for a "pro" response or
                // when no count was sent.
                final Integer value = jsonObject.optBoolean("pro") || optInt < 0 ? null : remaining;
                return new FreeDownloadAllowed(value);
            }
            // A denial with the reason "host_used" maps to SITE_USED; any other or missing reason
            // maps to LIMIT_REACHED.
            final FailureReason reason = PlayerUtils.equalsNullable(jsonObject.optString("reason"), "host_used") ? FailureReason.SITE_USED : FailureReason.LIMIT_REACHED;
            return new ReasonedError(reason);
        }
        return SentinelState.SECOND;
    }

    /**
     * Returns null, after logging, whenever a field disagrees with the buffer. At least 32 bytes
     * are required, and both the advertised atom size and the data size must equal the bytes
     * actually remaining, so trailing or missing bytes reject the atom. The result holds the
     * scheme UUID, the version, the data and the key ids, which are null for version 0.
     */
    public static Mp3Encoder parsePsshAtom(final byte[] array) {
        final ByteReader byteReader = new ByteReader(array);
        if (byteReader.limit < 32) {
            return null;
        }
        byteReader.setPosition(0);
        final int bytesLeft = byteReader.bytesLeft();
        final int atomSize = byteReader.readInt();
        if (atomSize != bytesLeft) {
            MediaUtils3.logWarning("PsshAtomUtil", "Advertised atom size (" + atomSize + ") does not match buffer size: " + bytesLeft);
            return null;
        }
        final int atomType = byteReader.readInt();
        if (atomType != 1886614376) {
            Strings.logWithValue("Atom type is not pssh: ", atomType, "PsshAtomUtil");
            return null;
        }
        // Versions above 1 are rejected. Version 1 alone adds an unsigned count followed by that
        // many 16-byte key ids.
        final int version = Atom.parseVersion(byteReader.readInt());
        if (version > 1) {
            Strings.logWithValue("Unsupported pssh version: ", version, "PsshAtomUtil");
            return null;
        }
        final UUID uuid = new UUID(byteReader.readLong(), byteReader.readLong());
        UUID[] keyIds;
        if (version == 1) {
            final int keyIdCount = byteReader.readUnsignedIntToInt();
            keyIds = new UUID[keyIdCount];
            for (int i = 0; i < keyIdCount; ++i) {
                keyIds[i] = new UUID(byteReader.readLong(), byteReader.readLong());
            }
        }
        else {
            keyIds = null;
        }
        final int dataSize = byteReader.readUnsignedIntToInt();
        final int remaining = byteReader.bytesLeft();
        if (dataSize != remaining) {
            MediaUtils3.logWarning("PsshAtomUtil", "Atom data size (" + dataSize + ") does not match the bytes left: " + remaining);
            return null;
        }
        final byte[] data = new byte[dataSize];
        byteReader.readBytes(data, 0, dataSize);
        return new Mp3Encoder(uuid, version, data, keyIds);
    }

    /**
     * Returns the atom's data only when its scheme UUID equals the one requested. An unparseable
     * atom or a different UUID gives null, and the UUID case also logs a warning.
     */
    public static byte[] getPsshData(final UUID uuid, final byte[] array) {
        final Mp3Encoder psshAtom = parsePsshAtom(array);
        if (psshAtom == null) {
            return null;
        }
        final UUID uuid2 = (UUID)psshAtom.lock;
        if (!uuid.equals(uuid2)) {
            MediaUtils3.logWarning("PsshAtomUtil", "UUID mismatch. Expected: " + uuid + ", got: " + uuid2 + ".");
            return null;
        }
        return (byte[])psshAtom.payload;
    }

    public static void verifySignerBlock(final ByteBuffer byteBuffer, final CertificateFactory certificateFactory, final RankedItem rankedItem, final HashSet set, final Map map, final HashSet set2, final int n, final int n2) throws NoSuchAlgorithmException, ManifestParseException {
        // The signed data slice is read through once and then flipped, which leaves its position
        // at 0. Each signature check below resets the position to 0 again before update, because
        // update consumes the buffer.
        final ByteBuffer signedData = HexEncoder.getLengthPrefixedSlice(byteBuffer);
        signedData.get(new byte[signedData.remaining()]);
        ((Buffer)signedData).flip();
        final ArrayList digests = rankedItem.contentDigests;
        final ArrayList certificates = rankedItem.certs;
        final ArrayList signatureRecords = rankedItem.signatures;
        // The signer block holds three length-prefixed fields in order: signed data, signatures
        // and the public key.
        final ByteBuffer signatures = HexEncoder.getLengthPrefixedSlice(byteBuffer);
        final byte[] publicKeyBytes = HexEncoder.readLengthPrefixedByteArray(byteBuffer);
        final ArrayList list = new ArrayList<>(1);
        int attributeCount = 0;
        int signatureCount = 0;
        // Each signature record is an algorithm id followed by a length-prefixed signature. Every
        // record, known or not, is kept in signatureRecords, but only known schemes enter the
        // candidate list. Unknown ids are warnings, while a malformed record ends this signer with
        // an error naming its 1-based position.
        while (signatures.hasRemaining()) {
            ++signatureCount;
            try {
                final ByteBuffer signature = HexEncoder.getLengthPrefixedSlice(signatures);
                final int algorithmId = signature.getInt();
                final byte[] signatureBytes = HexEncoder.readLengthPrefixedByteArray(signature);
                signatureRecords.add(new SignatureRecord(algorithmId));
                final SignatureScheme scheme = SignatureScheme.findById(algorithmId);
                if (scheme == null) {
                    rankedItem.addWarning(ApkVerifyError.V2_SIG_UNKNOWN_SIG_ALGORITHM, algorithmId);
                    continue;
                }
                list.add(new BytesWrapper(scheme, signatureBytes));
            }
            catch (ManifestParseException | BufferUnderflowException ex) {
                final Object[] args = {signatureCount};
                rankedItem.addError(ApkVerifyError.V2_SIG_MALFORMED_SIGNATURE, args);
                return;
            }
        }
        // Having no records at all is an error. Records that are all unknown pass this check but
        // leave the candidate list empty for the selection below.
        if (signatureRecords.isEmpty()) {
            rankedItem.addError(ApkVerifyError.V2_SIG_NO_SIGNATURES);
            return;
        }
        ArrayList toVerify;
        try {
            // HexEncoder.getSignaturesToVerify picks the candidates to check for the given minimum
            // and maximum SDK versions. When none is supported, the message is recorded as
            // V2_SIG_NO_SUPPORTED_SIGNATURES.
            toVerify = HexEncoder.getSignaturesToVerify(list, n, n2, false);
        }
        catch (NoSupportedSignaturesException ex) {
            try {
                throw new ValidationException(ex.getMessage());
            }
            catch (ValidationException validationException) {
                final Object[] args = {validationException};
                rankedItem.addError(ApkVerifyError.V2_SIG_NO_SUPPORTED_SIGNATURES, args);
                return;
            }
        }
        final Iterator iterator = toVerify.iterator();
        while (iterator.hasNext()) {
            final ByteBlock candidate = (BytesWrapper)iterator.next();
            final SignatureScheme signatureScheme = candidate.algorithm;
            final ZipEndRecord jcaAlgorithm = signatureScheme.jcaSignatureAlgorithm;
            final String s = (String)jcaAlgorithm.first;
            final AlgorithmParameterSpec algorithmParameterSpec = (AlgorithmParameterSpec)jcaAlgorithm.second;
            final String keyAlgorithm = signatureScheme.jcaKeyAlgorithm;
            PublicKey generatePublic;
            try {
                // The signer's public key bytes are decoded with the key algorithm of each chosen
                // scheme; bytes that do not decode are recorded as a malformed key.
                generatePublic = KeyFactory.getInstance(keyAlgorithm).generatePublic(new X509EncodedKeySpec(publicKeyBytes));
            }
            catch (Exception ex) {
                final Object[] args = {ex};
                rankedItem.addError(ApkVerifyError.V2_SIG_MALFORMED_PUBLIC_KEY, args);
                return;
            }
            GeneralSecurityException failure;
            try {
                final Signature instance = Signature.getInstance(s);
                instance.initVerify(generatePublic);
                if (algorithmParameterSpec != null) {
                    instance.setParameter(algorithmParameterSpec);
                }
                ((Buffer)signedData).position(0);
                instance.update(signedData);
                final byte[] signatureBytes = candidate.signature;
                // Each chosen signature must verify over the whole signed data. Success stores the
                // signature and adds the scheme's content digest algorithm to set, which
                // verifyV2Signatures later uses to check the file digests. A false result or a JCA
                // exception records an error and ends this signer.
                if (!instance.verify(signatureBytes)) {
                    rankedItem.addError(ApkVerifyError.V2_SIG_DID_NOT_VERIFY, signatureScheme);
                    return;
                }
                rankedItem.verifiedSignatures.put(signatureScheme, signatureBytes);
                set.add(signatureScheme.contentDigestAlgorithm);
                continue;
            }
            catch (InvalidKeyException ex) {
                failure = ex;
            }
            catch (InvalidAlgorithmParameterException ex) {
                failure = ex;
            }
            catch (SignatureException ex) {
                failure = ex;
            }
            rankedItem.addError(ApkVerifyError.V2_SIG_VERIFY_EXCEPTION, signatureScheme, failure);
            return;
        }
        ((Buffer)signedData).position(0);
        // The signed data holds three length-prefixed sections in order: digests, certificates and
        // additional attributes.
        final ByteBuffer digestsBlock = HexEncoder.getLengthPrefixedSlice(signedData);
        final ByteBuffer certificatesBlock = HexEncoder.getLengthPrefixedSlice(signedData);
        final ByteBuffer attributesBlock = HexEncoder.getLengthPrefixedSlice(signedData);
        int certificateIndex = -1;
        // Certificates are parsed in order, and the first one that fails to parse ends the signer
        // with V2_SIG_MALFORMED_CERTIFICATE.
        while (certificatesBlock.hasRemaining()) {
            final int nextIndex = certificateIndex + 1;
            final byte[] encodedCertificate = HexEncoder.readLengthPrefixedByteArray(certificatesBlock);
            X509Certificate certificate;
            try {
                if (false) {
                    throw (CertificateException)null;
                }
                certificate = CertificateUtils.generateCertificate(encodedCertificate, certificateFactory);
            }
            catch (CertificateException ex) {
                final Object[] args = new Object[3];
                args[0] = nextIndex;
                certificateIndex += 2;
                args[1] = certificateIndex;
                args[2] = ex;
                rankedItem.addError(ApkVerifyError.V2_SIG_MALFORMED_CERTIFICATE, args);
                return;
            }
            certificates.add(new X509CertificateWrapper(certificate, encodedCertificate));
            certificateIndex = nextIndex;
        }
        if (certificates.isEmpty()) {
            rankedItem.addError(ApkVerifyError.V2_SIG_NO_CERTIFICATES);
            return;
        }
        // The first certificate is tied to the signer. Its public key is encoded through
        // ResolverHelpers.encodeX509PublicKey, or through getEncoded if that throws
        // InvalidKeyException, and the result must equal the key bytes in the signer block byte
        // for byte.
        final Certificate mainCertificate = (X509Certificate)certificates.get(0);
        byte[] certificatePublicKey;
        try {
            if (false) {
                throw (InvalidKeyException)null;
            }
            certificatePublicKey = ResolverHelpers.encodeX509PublicKey(mainCertificate.getPublicKey());
        }
        catch (InvalidKeyException ex) {
            System.out.println("Caught an exception encoding the public key: " + ex);
            ex.printStackTrace();
            certificatePublicKey = mainCertificate.getPublicKey().getEncoded();
        }
        if (!Arrays.equals(publicKeyBytes, certificatePublicKey)) {
            final Object[] args = {HexEncoder.toHex(certificatePublicKey), HexEncoder.toHex(publicKeyBytes)};
            rankedItem.addError(ApkVerifyError.V2_SIG_PUBLIC_KEY_MISMATCH_BETWEEN_CERTIFICATE_AND_SIGNATURES_RECORD, args);
            return;
        }
        int digestCount = 0;
        // Digest records mirror the signature records: an algorithm id followed by length-prefixed
        // bytes.
        while (digestsBlock.hasRemaining()) {
            ++digestCount;
            try {
                final ByteBuffer digest = HexEncoder.getLengthPrefixedSlice(digestsBlock);
                final int algorithmId = digest.getInt();
                final byte[] digestBytes = HexEncoder.readLengthPrefixedByteArray(digest);
                digests.add(new ByteChunk(digestBytes, algorithmId));
            }
            catch (ManifestParseException | BufferUnderflowException ex) {
                final Object[] args = {digestCount};
                rankedItem.addError(ApkVerifyError.V2_SIG_MALFORMED_DIGEST, args);
                return;
            }
        }
        final ArrayList signatureAlgorithms = new ArrayList<>(signatureRecords.size());
        for (final SignatureRecord record : (ArrayList<SignatureRecord>)signatureRecords) {
            signatureAlgorithms.add(Integer.valueOf(record.algorithmId));
        }
        final ArrayList digestAlgorithms = new ArrayList<>(digests.size());
        for (final ByteChunk chunk : (ArrayList<ByteChunk>)digests) {
            digestAlgorithms.add(Integer.valueOf(chunk.algorithmId));
        }
        // The algorithm ids of the signature records and of the digest records must match in count
        // and order, unknown ids included; for example, [a, b] against [b, a] is a mismatch.
        if (!signatureAlgorithms.equals(digestAlgorithms)) {
            rankedItem.addError(ApkVerifyError.V2_SIG_SIG_ALG_MISMATCH_BETWEEN_SIGNATURES_AND_DIGESTS_RECORDS, signatureAlgorithms, digestAlgorithms);
            return;
        }
        final Set keySet = map.keySet();
        final HashSet referencedSchemes = new HashSet<>(1);
        // Each attribute is an id followed by its value bytes, and unknown ids are only warnings.
        // For the one recognised id, the first four value bytes are read as a little-endian scheme
        // id; ids found among map's keys are collected, and others are warned about. A value
        // shorter than four bytes throws BufferUnderflowException, which is reported as a
        // malformed attribute.
        while (attributesBlock.hasRemaining()) {
            ++attributeCount;
            try {
                final ByteBuffer attribute = HexEncoder.getLengthPrefixedSlice(attributesBlock);
                final int attributeId = attribute.getInt();
                final byte[] value = new byte[attribute.remaining()];
                attribute.get(value);
                rankedItem.additionalAttributes.add(new ByteSlice(value, attributeId));
                if (attributeId != -1091571699) {
                    rankedItem.addWarning(ApkVerifyError.V2_SIG_UNKNOWN_ADDITIONAL_ATTRIBUTE, attributeId);
                    continue;
                }
                final int schemeId = ByteBuffer.wrap(value).order(ByteOrder.LITTLE_ENDIAN).getInt();
                if (keySet.contains(schemeId)) {
                    referencedSchemes.add(schemeId);
                    continue;
                }
                rankedItem.addWarning(ApkVerifyError.V2_SIG_UNKNOWN_APK_SIG_SCHEME_ID, rankedItem.index, schemeId);
            }
            catch (ManifestParseException | BufferUnderflowException ex) {
                final Object[] args = {attributeCount};
                rankedItem.addError(ApkVerifyError.V2_SIG_MALFORMED_ADDITIONAL_ATTRIBUTE, args);
                return;
            }
        }
        // Every scheme this signer refers to must also be in set2. Each missing one adds an error
        // carrying the signer index and the scheme's name from map.
        for (final Integer schemeId : (HashSet<Integer>)referencedSchemes) {
            if (!set2.contains(schemeId)) {
                final Object[] args = new Object[2];
                final String schemeName = (String)map.get(schemeId);
                args[0] = rankedItem.index;
                args[1] = schemeName;
                rankedItem.addError(ApkVerifyError.V2_SIG_MISSING_APK_SIG_REFERENCED, args);
            }
        }
    }

    /**
     * Needs a string "target" and a "type" of "url", "telegram" or "deeplink". A missing or
     * non-string target, an unknown type, or a target that fails its type's checks all give null.
     */
    public static MessageAction parseAction(final JSONObject json) {
        final Object targetValue = json.opt("target");
        String target;
        if (targetValue instanceof String) {
            target = (String)targetValue;
        }
        else {
            target = null;
        }
        if (target != null) {
            final Object type = json.opt("type");
            final boolean isUrl = PlayerUtils.equalsNullable(type, "url");
            int index = 0;
            if (isUrl) {
                // A URL target is limited to 2048 code points and may not contain a backslash,
                // whitespace or control character. It must then parse as a URI with an http or
                // https scheme in any letter case, a non-empty host, no user info and a port no
                // higher than 65535. getPort returns -1 when no port is given, which passes.
                if (target.codePointCount(0, target.length()) <= 2048) {
                    for (; index < target.length(); index++) {
                        final char charAt = target.charAt(index);
                        if (charAt == '\\' || StringHelpers.isWhitespace(charAt) || Character.isISOControl(charAt)) {
                            return null;
                        }
                    }
                    URI uri;
                    try {
                        uri = new URI(target);
                    }
                    catch (URISyntaxException ex) {
                        return null;
                    }
                    if (!StringUtils2.equalsIgnoreCase(uri.getScheme(), "http") && !StringUtils2.equalsIgnoreCase(uri.getScheme(), "https")) {
                        return null;
                    }
                    final String host = uri.getHost();
                    if (host != null && host.length() != 0 && uri.getRawUserInfo() == null && uri.getPort() <= 65535) {
                        return new UrlAction(target);
                    }
                }
            }
            else if (PlayerUtils.equalsNullable(type, "telegram")) {
                // The bare channel link gives an action with no post. With the post suffix, the
                // part after the 40-character prefix must be all ASCII digits and parse to a
                // positive int.
                if (target.equals("tg://resolve?domain=sample_channel")) {
                    return new TelegramAction(null);
                }
                if (StringUtils2.startsWith(target, "tg://resolve?domain=sample_channel&post=", false)) {
                    final String post = target.substring(40);
                    for (; index < post.length(); index++) {
                        final char charAt = post.charAt(index);
                        if ('0' > charAt || charAt >= ':') {
                            return null;
                        }
                    }
                    Integer postId = NumberParser2.parseIntOrNull(post);
                    if (postId != null) {
                        if (postId.intValue() <= 0) {
                            postId = null;
                        }
                        if (postId != null) {
                            return new TelegramAction(postId);
                        }
                    }
                }
            }
            else if (PlayerUtils.equalsNullable(type, "deeplink")) {
                // The hash switch only narrows the choice, because each branch still compares the
                // full string; another target with the same hash code still yields null. The three
                // exact targets open the home, settings and pro tabs.
                final int hashCode = target.hashCode();
                NavigationTab destination;
                if (hashCode != 451246222) {
                    if (hashCode != 992246498) {
                        if (hashCode != 1103489822 || !target.equals("hedgehog://home")) {
                            return null;
                        }
                        destination = NavigationTab.HOME;
                    }
                    else {
                        if (!target.equals("hedgehog://settings")) {
                            return null;
                        }
                        destination = NavigationTab.SETTINGS;
                    }
                }
                else {
                    if (!target.equals("hedgehog://pro")) {
                        return null;
                    }
                    destination = NavigationTab.PRO;
                }
                return new OpenScreenAction(destination);
            }
        }
        return null;
    }

    /**
     * POSTs the host to "/v1/free/release". When the reply has "released" true, one is added to
     * the stored remaining count, and a missing count (-1) is treated as 0, so it becomes 1. Any
     * exception, including one from the request, is caught and only logged, so callers never see a
     * failure.
     */
    public static void releaseFreeDownload(final Context context, final String host) {
        Object outcome;
        try {
            final String body = new JSONObject().put("host", host).toString();
            final byte[] bytes = body.getBytes(TextCharsets.UTF_8);
            final Mp3Encoder response = DeviceRegistrar.requestWithDefaults(DeviceRegistrar.getInstance(context), "POST", "/v1/free/release", bytes, null, 24);
            // A null response leaves the stored count unchanged.
            if (response != null) {
                final JSONObject result = (JSONObject)response.lock;
                if (result != null && result.optBoolean("released")) {
                    final int fallback = 0;
                    final SharedPreferences.Editor editor = context.getSharedPreferences("free_downloads", 0).edit();
                    final int stored = context.getSharedPreferences("free_downloads", 0).getInt("remaining", -1);
                    Integer remaining = stored;
                    if (stored < 0) {
                        remaining = null;
                    }
                    editor.putInt("remaining", (remaining != null ? remaining.intValue() : fallback) + 1).apply();
                }
            }
            outcome = Unit2.INSTANCE;
        }
        catch (Throwable t) {
            outcome = ResultUtils.createFailure(t);
        }
        final Throwable error = ResultUtils.exceptionOrNull(outcome);
        if (error != null) {
            Log.w("HedgehogFree", "Free download release failed", error);
        }
    }

    /**
     * Removes the entry for key, matching value as well when values is given, from a chained
     * table. Table slots and the low bits of each entries word hold 1-based entry indices, with 0
     * meaning none, and the bits above mask hold the entry's hash prefix. The return value is the
     * removed 0-based index, or -1 when the entry is absent.
     */
    public static int removeFromTable(final Object key, final Object value, final int mask, final Object table, final int[] entries, final Object[] keys, final Object[] values) {
        final int hash = MediaUtils3.hashObject(key);
        final int tableIndex = hash & mask;
        int next = getUnsignedElement(tableIndex, table);
        if (next != 0) {
            final int hashPrefixMask = ~mask;
            final int hashPrefix = hash & hashPrefixMask;
            int lastEntryIndex = -1;
            while (true) {
                // Links are 1-based, so subtracting one gives the array index; a slot holding 3
                // points at entries[2].
                next--;
                final int entry = entries[next];
                // The hash prefix is compared first as a cheap filter, before the key and, if
                // present, the value.
                if ((entry & hashPrefixMask) == hashPrefix && PlayerUtils.equalsNullable(key, keys[next]) && (values == null || PlayerUtils.equalsNullable(value, values[next]))) {
                    final int newNext = entry & mask;
                    // A head entry is unlinked by pointing the table slot at its successor. A
                    // later entry is unlinked by copying its successor link into the previous
                    // entry, keeping that entry's hash prefix.
                    if (lastEntryIndex == -1) {
                        setElement(table, tableIndex, newNext);
                        return next;
                    }
                    entries[lastEntryIndex] = maskCombine(entries[lastEntryIndex], newNext, mask);
                    return next;
                }
                final int nextIndex = entry & mask;
                // A link of 0 ends the chain without a match.
                if (nextIndex == 0) {
                    return -1;
                }
                lastEntryIndex = next;
                next = nextIndex;
            }
        }
        return -1;
    }

    /** Rethrows a checked exception without declaring it. */
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // T is inferred as an unchecked type at the call site, and the cast is erased at run time,
        // so the original exception object is thrown unchanged. The RuntimeException return type
        // only lets callers write throw sneakyThrow(...).
        throw (T)thrown;
    }
}
