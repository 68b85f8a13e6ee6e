/*
 * Collects static helpers used across the app, plus an abstract base whose subclasses either map a
 * URL to an id and back or append characters. The metadata helpers read MP4-style data atoms from
 * a ByteReader. The SNTP helpers build a request, decode 32.32 fixed-point timestamps and check
 * the reply. The saved-file helpers resolve, probe or delete file and content URIs, keeping file
 * paths inside the app's download directory. TikTok resolution passes the link through
 * tiktokFallbackUrl, fetches the page and reads video details from embedded JSON. debugFormat
 * reads the shared volatile currentKey and only works when it differs from defaultKey.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.DocumentsContract;

import androidx.core.content.FileProvider;
import androidx.work.impl.WorkDatabase;

import app.hedgehog.grabber.R;
import app.hedgehog.grabber.server.DeviceMessagesWorker;
import app.hedgehog.grabber.ui.MainActivity;
import app.hedgehog.grabber.ui.StreamPlayerActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class Comparators {
    public static boolean sharedFlag;
    public static long cachedOffset;
    /**
     * Sentinel key. debugFormat compares currentKey with this exact instance by reference, so
     * installing any other object, even an equal one, turns its work on.
     */
    public static final ContextKey defaultKey = new ContextKey(26);
    /**
     * Volatile so a key installed on one thread is seen by debugFormat on other threads without
     * locking. debugFormat reads it once into a local, so both of its checks see the same value.
     */
    public static volatile ContextKey currentKey = defaultKey;
    public static final Object lockA = new Object();
    /**
     * Held by queryNtpOffset only while it sets the socket timeout.
     */
    public static final Object lockB = new Object();

    /**
     * Returns a future that has already failed with the given cause, so listeners attached later
     * see the failure at once instead of waiting.
     */
    public static SettableFuture failure(RuntimeException cause) {
        SettableFuture consumer = new SettableFuture();
        consumer.setException(cause);
        return consumer;
    }

    /**
     * Null maps to the shared EMPTY instance instead of a new object, so every empty result is the
     * same object; a non-null value is wrapped as given.
     */
    public static OptionalValue successOrEmpty(Object value) {
        return value == null ? OptionalValue.EMPTY : new OptionalValue(value);
    }

    /**
     * Linear scan of the half-open range [fromIndex, toIndex) that returns the first matching
     * index or -1; the caller must keep both bounds inside the array. For example, searching
     * {4,7,7} for 7 from 0 to 3 gives 1, and from 0 to 1 gives -1.
     */
    public static int indexOfInRange(int[] array, int value, int fromIndex, int toIndex) {
        int index = fromIndex;
        while (index < toIndex) {
            if (array[index] == value) {
                return index;
            }
            ++index;
            continue;
        }
        return -1;
    }

    /**
     * Builds the launch intent for the stream player, rejecting a null context, id or title first.
     * The three extra keys are the ones StreamPlayerActivity reads, so they must stay in step with
     * that activity.
     */
    public static Intent buildStreamIntent(Context context, String id, String title, boolean isAudio) {
        PlayerUtils.requireNotNullParameter(context, "context");
        PlayerUtils.requireNotNullParameter(id, "id");
        PlayerUtils.requireNotNullParameter(title, "title");
        Intent intent = new Intent(context, StreamPlayerActivity.class).putExtra("stream_download_id", id).putExtra("stream_title", title).putExtra("stream_audio", isAudio);
        PlayerUtils.requireNotNullNamed(intent, "putExtra(...)");
        return intent;
    }

    /**
     * Event type 3 is XmlPullParser.END_TAG. The && short-circuits, so getName is only called when
     * the event really is an end tag.
     */
    public static boolean isEndTag(XmlPullParser parser, String name) throws XmlPullParserException {
        return parser.getEventType() == 3 && parser.getName().equals(name);
    }

    /**
     * Event type 2 is XmlPullParser.START_TAG; as with isEndTag, the name is only compared for
     * that event.
     */
    public static boolean isStartTag(XmlPullParser parser, String name) throws XmlPullParserException {
        return parser.getEventType() == 2 && parser.getName().equals(name);
    }

    /**
     * Canonicalizes both the app's external downloads directory and the URI path, which resolves
     * ".." segments and symlinks. It then requires the file path to start with the directory path
     * plus a separator. The trailing separator stops a sibling directory whose name merely starts
     * with the same characters from matching, and it also rejects the directory itself. Every
     * failure, including IOException from canonicalization, is rethrown unchanged through rethrow.
     */
    public static File resolveDownloadFile(Context context, Uri uri) {
        try {
            File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            if (dir == null) {
                throw new IllegalArgumentException("Download directory unavailable");
            }
            dir = dir.getCanonicalFile();
            if (dir == null) {
                throw new IllegalArgumentException("Download directory unavailable");
            }
            String path = uri.getPath();
            if (path == null) {
                throw new IllegalArgumentException("Missing file path");
            }
            File file = new File(path).getCanonicalFile();
            String filePath = file.getPath();
            PlayerUtils.requireNotNullNamed(filePath, "getPath(...)");
            if (!StringUtils2.startsWith(filePath, dir.getPath() + File.separator, false)) {
                throw new IllegalArgumentException("File outside download directory");
            }
            return file;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Enqueues two uniquely named work requests for DeviceMessagesWorker under KEEP. A pending job
     * with the same name is left alone, so calling this on every activity start does not pile up
     * duplicates. The periodic request repeats every 15 minutes after a 15-minute initial delay,
     * and the on-open request runs once. Both use DeviceMessagesWorker.constraints.
     */
    public static void scheduleDeviceMessages(MainActivity activity) {
        WorkLauncher manager = WorkLauncher.getInstance(activity);
        TimeUnit unit = TimeUnit.MINUTES;
        PlayerUtils.requireNotNullParameter(unit, "repeatIntervalTimeUnit");
        WorkRequestBuilder periodicBuilder = new WorkRequestBuilder(DeviceMessagesWorker.class, 1);
        Player2 workSpec = periodicBuilder.workSpec;
        // 15 minutes is 900000 ms, exactly the minimum, so none of the warnings below fire with
        // the current values; the clamps only take effect if the interval is lowered.
        long interval = unit.toMillis(15L);
        String tag = Player2.TAG;
        long minimumInterval = 900000L;
        if (interval < 900000L) {
            WorkLogger.get().warning(tag, "Interval duration lesser than minimum allowed value; Changed to 900000");
        }
        long intervalDuration;
        if (interval < 900000L) {
            intervalDuration = 900000L;
        } else {
            intervalDuration = interval;
        }
        if (interval < 900000L) {
            interval = 900000L;
        }
        if (intervalDuration < 900000L) {
            WorkLogger.get().warning(tag, "Interval duration lesser than minimum allowed value; Changed to 900000");
        }
        workSpec.intervalDuration = intervalDuration >= 900000L ? intervalDuration : minimumInterval;
        if (interval < 300000L) {
            WorkLogger.get().warning(tag, "Flex duration lesser than minimum allowed value; Changed to 300000");
        }
        if (interval > workSpec.intervalDuration) {
            WorkLogger.get().warning(tag, "Flex duration greater than interval duration; Changed to " + intervalDuration);
        }
        // Flex starts equal to the interval and is clamped into [300000, intervalDuration], so
        // with 900000 in both places it stays 900000.
        workSpec.flexDuration = MathUtils.clamp(interval, 300000L, workSpec.intervalDuration);
        periodicBuilder.workSpec.initialDelay = unit.toMillis(15L);
        // Rejects an initial delay that would overflow once added to the current wall-clock time.
        if (Long.MAX_VALUE - System.currentTimeMillis() <= periodicBuilder.workSpec.initialDelay) {
            throw new IllegalArgumentException("The given initial delay is too large and will cause an overflow!");
        }
        NetworkConstraints constraints = DeviceMessagesWorker.constraints;
        PlayerUtils.requireNotNullParameter(constraints, "constraints");
        periodicBuilder.workSpec.constraints = constraints;
        PeriodicRequest periodicRequest = (PeriodicRequest) periodicBuilder.build();
        ExistingWorkPolicy policy = ExistingWorkPolicy.KEEP;
        new WorkChain(manager, "device-messages-periodic", policy, Collections.singletonList(periodicRequest), 0).enqueue();
        // A second, one-time request with no initial delay lets the worker run soon after the app
        // opens instead of waiting for the first periodic slot. Its own unique name keeps it apart
        // from the periodic chain.
        WorkRequestBuilder openBuilder = new WorkRequestBuilder(DeviceMessagesWorker.class, 0);
        openBuilder.workSpec.constraints = constraints;
        List requests = ListUtils.listOf((OneTimeRequest) openBuilder.build());
        new WorkChain(manager, "device-messages-on-open", policy, requests, 0).enqueue();
    }

    /**
     * Reads a 4-byte atom size and a 4-byte type, skips 8 bytes, then reads the text, whose length
     * is the size less those 16 header bytes; a size of 21, for example, gives a 5-character
     * string. The result is a CommentFrame with language "und" whose description and text are both
     * the decoded string. A wrong type or a size below 16 is logged and returns null.
     */
    public static CommentFrame parseCommentAtom(int atomId, ByteReader reader) {
        String decodedComment;
        int atomSize = reader.readInt();
        // 1684108385 is the "data" atom type
        if (reader.readInt() == 1684108385 && atomSize >= 16) {
            reader.skipBytes(8);
            decodedComment = reader.readString(atomSize - 16);
            return new CommentFrame("und", decodedComment, decodedComment);
        }
        MediaUtils3.logWarning("MetadataUtil", "Failed to parse comment attribute: " + Atom.getAtomTypeString(atomId));
        return null;
    }

    /**
     * After size and type, reads a 4-byte word whose top 8 bits are masked off. The low 24 bits
     * choose the format: 13 is JPEG, 14 is PNG, and anything else is logged and returns null. Four
     * more bytes are skipped, so 16 header bytes in all are consumed, and the remaining size-16
     * bytes are copied as the picture; a size of 1016 gives a 1000-byte image.
     */
    public static MetadataItem parseCoverArt(ByteReader data) {
        int atomSize = data.readInt();
        if (data.readInt() == 1684108385 && atomSize >= 16) {
            String mimeType;
            int flags = data.readInt();
            flags &= 0xffffff;
            switch (flags) {
                case 13:
                    mimeType = "image/jpeg";
                    break;
                case 14:
                    mimeType = "image/png";
                    break;
                default:
                    mimeType = null;
                    break;
            }
            if (mimeType == null) {
                Strings.logWarningInt("Unrecognized cover art flags: ", flags, "MetadataUtil");
                return null;
            }
            data.skipBytes(4);
            byte[] pictureData = new byte[atomSize - 16];
            data.readBytes(pictureData, 0, pictureData.length);
            return new MetadataItem(mimeType, null, 3, pictureData);
        }
        MediaUtils3.logWarning("MetadataUtil", "Failed to parse cover art attribute");
        return null;
    }

    /**
     * Reads pairs such as track 3 of 12. The 22-byte minimum covers the 8 bytes already read, the
     * 10 skipped and the two 16-bit values. A positive index becomes text, and the count is added
     * after a slash only when it is positive: index 3 with count 12 gives "3/12", and index 3 with
     * count 0 gives "3". An index of 0 or less is logged and returns null.
     */
    public static ListFrame parseIndexCount(int atomType, ByteReader data, String id) {
        ListFrame frame;
        int dataSize = data.readInt();
        if (data.readInt() != 1684108385 || dataSize < 22) {
            MediaUtils3.logWarning("MetadataUtil", "Failed to parse index/count attribute: " + Atom.getAtomTypeString(atomType));
            return null;
        }
        data.skipBytes(10);
        int index = data.readShort();
        if (index > 0) {
            String value = Strings.prefixedInt(index, "");
            int count = data.readShort();
            if (count > 0) {
                value = value + "/" + count;
            }
            frame = new ListFrame(id, null, ImageLoader.of(value));
        } else {
            MediaUtils3.logWarning("MetadataUtil", "Failed to parse index/count attribute: " + Atom.getAtomTypeString(atomType));
            frame = null;
        }
        return frame;
    }

    /**
     * Reads the value after the 16-byte header as an integer whose width is the payload length.
     * One byte is read unsigned, two through readShort, three unsigned, and four only when the top
     * bit is clear, so the int stays non-negative. Any other length, a 4-byte value with the top
     * bit set, or a non-data type is logged and returns -1, which callers treat as failure. There
     * is no minimum-size check: a size below 16 gives a negative length and ends at -1.
     */
    public static int parseDataAtomInt(ByteReader data) {
        int atomSize = data.readInt();
        if (data.readInt() == 1684108385) {
            data.skipBytes(8);
            // Payload length; for example, a size of 17 leaves one byte.
            int occurrences = atomSize - 16;
            if (occurrences == 1) {
                return data.readUnsignedByte();
            }
            if (occurrences == 2) {
                return data.readShort();
            }
            if (occurrences == 3) {
                return data.readUnsignedInt24();
            }
            if (occurrences == 4 && (data.peekByte() & 0x80) == 0) {
                return data.readUnsignedIntToInt();
            }
        }
        MediaUtils3.logWarning("MetadataUtil", "Failed to parse data atom to int");
        return -1;
    }

    /**
     * Rejects unusable replies. Leap indicator 3 marks an unsynchronized server, only modes 4 and
     * 5 (server and broadcast in SNTP) are accepted, stratum must be 1 through 15, and a zero
     * transmit timestamp is refused. Each failure is an IOException that propagates out of
     * queryNtpOffset.
     */
    public static void validateSntpResponse(byte leap, byte mode, int stratum, long transmitTime) throws IOException {
        if (leap == (byte) 3) {
            throw new IOException("SNTP: Unsynchronized server");
        }
        if (!(mode == (byte) 4 || mode == (byte) 5)) {
            throw new IOException(Strings.prefixedInt(mode, "SNTP: Untrusted mode: "));
        }
        if (stratum == 0 || stratum > 15) {
            throw new IOException(Strings.prefixedInt(stratum, "SNTP: Untrusted stratum: "));
        } else if (transmitTime == 0) {
            throw new IOException("SNTP: Zero transmitTime");
        }
    }

    /**
     * Uses parseDataAtomInt, so a failed read gives -1 and ends in the null branch. With
     * binaryValue set the value is capped at 1, so 5 becomes 1, while -1 stays -1 and still fails.
     * isNumeric chooses a ListFrame that holds the number as text; otherwise the result is a
     * CommentFrame with language "und", the id as description and the number as text.
     */
    public static LabeledItem parseUint8Attribute(int atomType, String id, ByteReader data, boolean isNumeric, boolean binaryValue) {
        int value = parseDataAtomInt(data);
        if (binaryValue) {
            value = Math.min(1, value);
        }
        if (value >= 0) {
            if (isNumeric) {
                return new ListFrame(id, null, ImageLoader.of(Integer.toString(value)));
            }
            return new CommentFrame("und", id, Integer.toString(value));
        }
        MediaUtils3.logWarning("MetadataUtil", "Failed to parse uint8 attribute: " + Atom.getAtomTypeString(atomType));
        return null;
    }

    /**
     * Same 16-byte header rule as parseCommentAtom, but the string is stored in a ListFrame under
     * the given id. A wrong type or a size below 16 is logged and gives null.
     */
    public static ListFrame parseTextAttribute(int atomType, ByteReader data, String id) {
        ListFrame frame;
        int dataSize = data.readInt();
        if (data.readInt() == 1684108385 && dataSize >= 16) {
            data.skipBytes(8);
            int value = dataSize - 16;
            frame = new ListFrame(id, null, ImageLoader.of(data.readString(value)));
        } else {
            MediaUtils3.logWarning("MetadataUtil", "Failed to parse text attribute: " + Atom.getAtomTypeString(atomType));
            frame = null;
        }
        return frame;
    }

    /**
     * Reads four bytes big-endian as an unsigned 32-bit value held in a long. Java bytes are
     * signed, so each byte with its top bit set is turned back into 128..255: byte -1 becomes 127
     * + 128 = 255, and bytes FF 00 00 01 give 4278190081 instead of a negative number. The caller
     * must leave at least four bytes from offset.
     */
    public static long toLong(byte[] bytes, int offset) {
        long highByte = (long) bytes[offset];
        offset = offset + 1;
        long secondByte = (long) bytes[offset];
        offset += 1;
        long thirdByte = (long) bytes[offset];
        offset += 1;
        long lowByte = (long) bytes[offset];
        if ((highByte & 0x80) == 0x80) {
            highByte = (highByte & 0x7f) + 0x80;
        }
        if ((secondByte & 0x80) == 0x80) {
            secondByte = (secondByte & 0x7f) + 0x80;
        }
        if ((thirdByte & 0x80) == 0x80) {
            thirdByte = (thirdByte & 0x7f) + 0x80;
        }
        if ((lowByte & 0x80) == 0x80) {
            lowByte = (lowByte & 0x7f) + 0x80;
        }
        return (highByte << 24) + (secondByte << 16) + (thirdByte << 8) + (lowByte << 0);
    }

    // Converts an NTP timestamp (seconds since 1900 plus fraction) to Unix milliseconds.
    public static long readTimestamp(byte[] buffer, int offset) {
        long seconds = toLong(buffer, offset);
        long fraction = toLong(buffer, offset + 4);
        // An all-zero NTP timestamp means "not set", so it maps to 0 instead of a time in 1900.
        if (seconds == 0L && fraction == 0L) {
            return 0L;
        }
        // 2208988800 seconds separate the 1900 NTP epoch from the 1970 Unix epoch.
        long millis = (seconds - 2208988800L) * 1000L;
        // The fraction counts units of 1/2^32 second, so multiplying by 1000 and dividing by 2^32
        // gives milliseconds; a fraction of 2147483648 adds 500 ms.
        return fraction * 1000L / 4294967296L + millis;
    }

    /**
     * Turns a TikTok link into a VideoInfo with one format. If the path matches neither the
     * user-video pattern nor the /v/ pattern, the link is fetched first and the second element of
     * the response replaces it. The page from tiktokFallbackUrl is then fetched and searched for
     * embedded JSON, first with the api_data pattern and then with the rehydration pattern, both
     * read from the "tiktok" config section. Every dead end throws ResolverException with
     * external_video_unavailable.
     */
    public static VideoInfo resolveTikTok(String url, String userAgent) throws URISyntaxException {
        Object parsed;
        try {
            // A malformed URI does not throw here. The failure is captured, uri becomes null, and
            // the redirect check is skipped.
            String trimmed = StringUtils.trimWhitespace(url).toString();
            parsed = new URI(trimmed);
        } catch (Throwable th) {
            parsed = ResultUtils.createFailure(th);
        }
        VideoInfo result = null;
        URI uri = (URI) (parsed instanceof Failure2 ? null : parsed);
        boolean needsRedirect = false;
        if (uri != null && VideoLinkParser.detectVideoService(url) == VideoService.TIKTOK) {
            String path = uri.getPath();
            if (VideoLinkParser.tiktokUserVideoPattern.match(path == null ? "" : path) == null) {
                String path2 = uri.getPath();
                needsRedirect = VideoLinkParser.tiktokVPattern.match(path2 != null ? path2 : "") == null;
            }
        }
        String download;
        if (!needsRedirect) {
            download = url;
        } else {
            download = (String) HttpUtils.fetchResponse(url, url, userAgent, 2097152, 12000, 18000, null).second;
        }
        String tiktokUrl = tiktokFallbackUrl(download);
        if (tiktokUrl != null) {
            // The fallback URL is only kept when a video id can also be taken from the link,
            // because that id is needed to match the JSON item below.
            if (VideoLinkParser.extractVideoId(download) == null) {
                tiktokUrl = null;
            }
            if (tiktokUrl != null) {
                String pageHtml = HttpUtils.fetchText(tiktokUrl, tiktokUrl, userAgent, 2097152, null, 112);
                PlayerUtils.requireNotNullParameter(pageHtml, "html");
                String expectedId = VideoLinkParser.extractVideoId(download);
                EmptyList empty = EmptyList.INSTANCE;
                VideoInfo parsedInfo;
                parse:
                {
                    // Each dead end builds an empty VideoInfo instead of throwing; the emptiness
                    // check after this block turns all of them into the same ResolverException.
                    if (expectedId == null) {
                        parsedInfo = new VideoInfo(null, empty, "", null, null, null, null, null, 248);
                    } else {
                        JSONObject config = ResolverHelpers.getTwitchConfigSection("tiktok");
                        Pattern pattern = Pattern.compile(ResolverHelpers.requireString("api_data", config));
                        PlayerUtils.requireNotNullNamed(pattern, "compile(...)");
                        Matcher matcher = pattern.matcher(pageHtml);
                        PlayerUtils.requireNotNullNamed(matcher, "matcher(...)");
                        MatchResult apiMatch = Mp4Utils.matchAt(matcher, 0, pageHtml);
                        JSONObject detail;
                        detailLookup:
                        {
                            if (apiMatch != null) {
                                String apiJson = (String) ((MatchGroupList) apiMatch.groups()).get(1);
                                if (apiJson != null) {
                                    Object value;
                                    try {
                                        // JSON parse errors are caught and treated as "no detail",
                                        // which sends control to the rehydration fallback instead
                                        // of failing.
                                        value = new JSONObject(apiJson).optJSONObject(ResolverHelpers.requireString("api_detail_key", config));
                                    } catch (Throwable th) {
                                        value = ResultUtils.createFailure(th);
                                    }
                                    detail = (JSONObject) (value instanceof Failure2 ? null : value);
                                    if (detail != null) {
                                        // The first pattern produced a detail object, so the
                                        // fallback is skipped and control goes straight to the
                                        // status check.
                                        break detailLookup;
                                    }
                                }
                            }
                            Pattern rehydrationPattern = Pattern.compile(ResolverHelpers.requireString("rehydration_data", config));
                            PlayerUtils.requireNotNullNamed(rehydrationPattern, "compile(...)");
                            Matcher rehydrationMatcher = rehydrationPattern.matcher(pageHtml);
                            PlayerUtils.requireNotNullNamed(rehydrationMatcher, "matcher(...)");
                            MatchResult rehydrationMatch = Mp4Utils.matchAt(rehydrationMatcher, 0, pageHtml);
                            String rehydrationJson;
                            if (rehydrationMatch != null && (rehydrationJson = (String) ((MatchGroupList) rehydrationMatch.groups()).get(1)) != null) {
                                Object value;
                                try {
                                    JSONObject scope = new JSONObject(rehydrationJson)
                                            .optJSONObject(ResolverHelpers.requireString("rehydration_scope", config));
                                    if (scope != null) {
                                        value = scope.optJSONObject(ResolverHelpers.requireString("rehydration_detail_key", config));
                                    } else {
                                        value = null;
                                    }
                                } catch (Throwable th) {
                                    value = ResultUtils.createFailure(th);
                                }
                                detail = (JSONObject) (value instanceof Failure2 ? null : value);
                            } else {
                                detail = null;
                            }
                            if (detail == null) {
                                parsedInfo = new VideoInfo(null, empty, "", null, null, null, null, null, 248);
                                break parse;
                            }
                        }
                        // optInt returns 0 when statusCode is absent, so a missing field counts as
                        // success.
                        if (detail.optInt("statusCode") != 0) {
                            parsedInfo = new VideoInfo(null, empty, "", null, null, null, null, null, 248);
                        } else {
                            JSONObject itemInfo = detail.optJSONObject("itemInfo");
                            JSONObject itemStruct;
                            if (itemInfo != null && (itemStruct = itemInfo.optJSONObject("itemStruct")) != null) {
                                // The item's id must equal the id taken from the link; a page that
                                // embeds a different video gives an empty result.
                                if (!PlayerUtils.equalsNullable(itemStruct.optString("id"), expectedId)) {
                                    parsedInfo = new VideoInfo(null, empty, "", null, null, null, null, null, 248);
                                } else {
                                    JSONObject videoStruct = itemStruct.optJSONObject("video");
                                    if (videoStruct == null) {
                                        parsedInfo = new VideoInfo(null, empty, "", null, null, null, null, null, 248);
                                    } else {
                                        Iterable urlCandidates = ArrayUtils.asList(new String[]{videoStruct.optString("playAddr"),
                                                videoStruct.optString("downloadAddr")});
                                        Iterator iterator = urlCandidates.iterator();
                                        Object candidate;
                                        // Picks the first of playAddr and downloadAddr that passes
                                        // isSecureUrl. optString turns a missing key into an empty
                                        // string, which isSecureUrl judges like any other value.
                                        do {
                                            if (!iterator.hasNext()) {
                                                candidate = null;
                                                break;
                                            }
                                            candidate = iterator.next();
                                        } while (!HttpUtils.isSecureUrl((String) candidate));
                                        String selectedUrl = (String) candidate;
                                        if (selectedUrl == null) {
                                            parsedInfo = new VideoInfo(null, empty, "", null, null, null, null, null, 248);
                                        } else {
                                            // Height, duration and width are only passed when
                                            // positive. A missing field, which optInt and optLong
                                            // read as 0, is left null instead of 0.
                                            int height = videoStruct.optInt("height");
                                            Integer heightValue = height;
                                            if (height <= 0) {
                                                heightValue = null;
                                            }
                                            String heightText = heightValue != null ? heightValue.toString() : null;
                                            long duration = videoStruct.optLong("duration");
                                            Long durationValue = duration;
                                            Long durationOrNull = duration > 0L ? durationValue : null;
                                            int width = videoStruct.optInt("width");
                                            Integer widthValue = width;
                                            Integer widthOrNull = width > 0 ? widthValue : null;
                                            PageVideoOption selected = new PageVideoOption(selectedUrl, heightText, null, durationOrNull, null, null, null, null, null, null,
                                                    widthOrNull, null, null, 7152);
                                            String title = HttpUtils.cleanText(itemStruct.optString("desc"));
                                            List formats = ListUtils.listOf(selected);
                                            parsedInfo = new VideoInfo(title, formats, "", null, null, null, null, null, 248);
                                        }
                                    }
                                }
                            } else {
                                parsedInfo = new VideoInfo(null, empty, "", null, null, null, null, null, 248);
                            }
                        }
                    }
                }
                VideoInfo info = VideoInfo.copy(parsedInfo, null, null, userAgent, null, null, 251);
                // Only a result with at least one option is returned; every empty VideoInfo built
                // above falls through to the throw.
                if (!info.options.isEmpty()) {
                    result = info;
                }
                if (result == null) {
                    Object[] formatArgs = new Object[0];
                    throw new ResolverException(R.string.external_video_unavailable, formatArgs, null, null, 12);
                }
                return result;
            }
        }
        Object[] formatArgs = new Object[0];
        throw new ResolverException(R.string.external_video_unavailable, formatArgs, null, null, 12);
    }

    /**
     * Saturates instead of wrapping. 3000000000 becomes Integer.MAX_VALUE and -3000000000 becomes
     * Integer.MIN_VALUE, where a plain cast would give -1294967296 and 1294967296.
     */
    public static int clampToInt(long value) {
        return value > 2147483647L ? Integer.MAX_VALUE : (value < -2147483648L ? Integer.MIN_VALUE : (int) value);
    }

    /**
     * Appends every KeyedMarker entry of source to target, except that the com.android.capture.fps
     * entry is kept only when mode is 2; each gaps timeline is then concatenated in order. A null
     * target starts from an empty timeline. target is reassigned from every call because
     * appendEntries and concat return the timeline to keep using. builder.metadata is set only
     * when the result has entries, so an empty result leaves the builder's existing metadata
     * alone.
     */
    public static void appendMetadataEntries(int mode, EntryTimeline source, FormatBuilder builder, EntryTimeline target, EntryTimeline... gaps) {
        if (target == null) {
            target = new EntryTimeline();
        }
        if (source != null) {
            ParamsBuilder metaEntries = ImageLoader.builder();
            for (Marker entry : source.entries) {
                if (KeyedMarker.class.isAssignableFrom(entry.getClass())) {
                    metaEntries.add((Marker) KeyedMarker.class.cast(entry));
                }
            }
            IndexedListIterator metaIt = metaEntries.build().listIterator(0);
            while (metaIt.hasNext()) {
                KeyedMarker meta = (KeyedMarker) metaIt.next();
                if (!meta.key.equals("com.android.capture.fps") || mode == 2) {
                    target = target.appendEntries(meta);
                }
            }
        }
        for (EntryTimeline gap : gaps) {
            target = target.concat(gap);
        }
        if (target.entries.length > 0) {
            builder.metadata = target;
        }
    }

    /**
     * A content URI is returned unchanged. A file URI is checked with resolveDownloadFile and
     * turned into a FileProvider URI whose authority is the package name plus ".files"; that
     * authority must match a provider the app declares. Any other scheme, or none, throws
     * IllegalArgumentException.
     */
    public static Uri resolveSavedUri(Context context, String location) {
        PlayerUtils.requireNotNullParameter(context, "context");
        PlayerUtils.requireNotNullParameter(location, "location");
        Uri uri = Uri.parse(location);
        String scheme = uri.getScheme();
        if (scheme != null){
            // The hash comparison only pre-selects a branch and the equals call decides, so a
            // different scheme that shares a hash still reaches the throw.
            int hashCode = scheme.hashCode();
            if (hashCode != 3143036) {
                if(hashCode==951530617&&scheme.equals("content")){
                    return uri;
                }
            }else if(scheme.equals("file")){
                Uri uriForFile=FileProvider.getUriForFile(context,Strings.concatStrings(context.getPackageName(),".files"),
                        resolveDownloadFile(context,uri)
                        );
                PlayerUtils.requireNotNullNamed(uriForFile,"getUriForFile(...)");
                return uriForFile;
            }
        }

        throw new IllegalArgumentException("Unsupported saved file URI");
    }

    /** The referer a web page's downloads send: its URL less the fragment; null for other than http(s). */
    public static String fileNameOf(String pageUrl) {
        // regionMatches with ignoreCase accepts HTTP, https and Https alike, and also any other
        // scheme that begins with those four letters.
        if (pageUrl == null || !pageUrl.regionMatches(true, 0, "http", 0, 4)) {
            return null;
        }
        int hash = pageUrl.indexOf('#');
        // Cuts at the first '#', so text ending in "/b#c" keeps "/b".
        return hash < 0 ? pageUrl : pageUrl.substring(0, hash);
    }

    /**
     * Returns a canonical TikTok page URL for TikTok links and null for any other link. A path not
     * under /v/ is joined unchanged onto the TikTok web host. A /v/ path is rebuilt as a video
     * page from the extracted id, or gives null when no id is found. URISyntaxException from
     * parsing is rethrown unchanged.
     */
    public static String tiktokFallbackUrl(String pageUrl) {
        try {
            PlayerUtils.requireNotNullParameter(pageUrl, "pageUrl");
            if (VideoLinkParser.detectVideoService(pageUrl) == VideoService.TIKTOK) {
                String path = new URI(pageUrl).getPath();
                if (!StringUtils2.startsWith(path == null ? "" : path, "/v/", false)) {
                    return Strings.joinPaths("https://www.tiktok.com", new URI(pageUrl).getPath());
                }
                String videoId = VideoLinkParser.extractVideoId(pageUrl);
                if (videoId != null) {
                    return "https://www.tiktok.com/@/video/".concat(videoId);
                }
            }
            return null;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * An IntArrayView is copied straight from its backing range. Any other collection is unboxed
     * through Number.intValue, so a Long or Double element is narrowed the way intValue narrows
     * it. A null element throws NullPointerException at the getClass call before the cast.
     */
    public static int[] toIntArray(Collection collection) {
        if (collection instanceof IntArrayView) {
            IntArrayView intArrayView = (IntArrayView) collection;
            return Arrays.copyOfRange(intArrayView.array, intArrayView.start, intArrayView.end);
        }
        Object[] array = collection.toArray();
        int length = array.length;
        int[] intArray = new int[length];
        for (int i = 0; i < length; i++) {
            Object obj = array[i];
            obj.getClass();
            intArray[i] = ((Number) obj).intValue();
        }
        return intArray;
    }

    public static TransformFuture transform(FrameSource input, ValueFunction mapper, Executor executor) {
        TransformFuture output = new TransformFuture();
        // The getClass calls act as null checks: a null input or executor throws before any
        // listener is added.
        input.getClass();
        output.inputFuture = input;
        output.function = mapper;
        executor.getClass();
        // Registers output as a listener on input, so mapper runs once input completes. A
        // non-direct executor is wrapped together with output in ErrorHandlingExecutor, while
        // DirectExecutor.INSTANCE is passed unwrapped.
        input.addListener(output, executor != DirectExecutor.INSTANCE ? new ErrorHandlingExecutor(executor, output, 0) : executor);
        return output;
    }

    // Parses a decimal int, returning null for malformed or out-of-range input.
    public static Integer parseIntOrNull(String str) {
        // Null check: a null string throws NullPointerException instead of returning null.
        str.getClass();
        Long lngvalue;
        parse:
        {
            if (!str.isEmpty()) {
                int start = 0;
                if (str.charAt(0) == '-') {
                    start = 1;
                }
                // A lone "-" has no digits and gives null.
                if (start != str.length()) {
                    int index = start + 1;
                    char first = str.charAt(start);
                    byte digit;
                    if (first < '\u0080') {
                        // Only table values 0 through 9 count as decimal digits; characters of 128
                        // and above are rejected without a lookup.
                        digit = DigitTable.VALUES[first];
                    } else {
                        digit = -1;
                    }
                    if (digit >= 0 && digit < 10) {
                        // Accumulates the value as a negative number so that Long.MIN_VALUE, whose
                        // magnitude has no positive long, can still be built. "-42" goes 0 → -4 →
                        // -42 and is returned as is, while "42" ends at -42 and is negated.
                        long cur = -digit;
                        long radix = 10;
                        long limit = Long.MIN_VALUE / radix;
                        while (true) {
                            if (index >= str.length()) {
                                if (start != 0) {
                                    lngvalue = cur;
                                    break parse;
                                }
                                // A positive input equal to the magnitude of Long.MIN_VALUE cannot
                                // be negated, so it gives null.
                                if (cur == Long.MIN_VALUE) {
                                    break;
                                }
                                lngvalue = -cur;
                                break parse;
                            }
                            int nextIndex = index + 1;
                            char ch = str.charAt(index);
                            byte next;
                            if (ch < '\u0080') {
                                next = DigitTable.VALUES[ch];
                            } else {
                                next = -1;
                            }
                            // cur < limit means multiplying by 10 would pass Long.MIN_VALUE, and
                            // the next check catches overflow from subtracting the digit. Either
                            // overflow, or a non-digit, ends in null.
                            if (next < 0 || next >= 10 || cur < limit) {
                                break;
                            }
                            long shifted = cur * radix;
                            long digit2 = next;
                            if (shifted < digit2 + Long.MIN_VALUE) {
                                break;
                            }
                            cur = shifted - digit2;
                            index = nextIndex;
                        }
                        lngvalue = null;
                    } else {
                        lngvalue = null;
                    }
                } else {
                    lngvalue = null;
                }
            } else {
                lngvalue = null;
            }
        }
        // The long is kept only if it survives narrowing, so "2147483648" gives null while
        // "-2147483648" gives Integer.MIN_VALUE.
        if (lngvalue != null && lngvalue.longValue() == lngvalue.intValue()) {
            return lngvalue.intValue();
        }
        return null;
    }

    /**
     * Finds the signature block by a fixed block id. It verifies the block through Verifier, using
     * an X.509 factory and the signer digests packed by groupContentDigests, and returns a result
     * holding one signer. verified is true only when that result has neither errors nor warnings.
     * A manifest parse error or buffer underflow is recorded on the signer as error 20 and the
     * result is returned instead of thrown. A missing X.509 factory becomes IllegalStateException.
     */
    public static VerificationResult verifyCertificates(ZipSource dataSource, ApkSections options, byte[] sourceApk, HashMap apkSigners, int minSdkVersion, int maxSdkVersion) throws IOException,
            NoSuchAlgorithmException, SignatureNotFoundException {
        VerificationResult v1SchemeSigner = new VerificationResult(0);
        ByteBuffer signatureBlock = HexEncoder.findSignature(dataSource, options, 1845461005).signatureBlock;
        SignerResult errSignerInfo = new SignerResult();
        ((ArrayList) v1SchemeSigner.signers).add(errSignerInfo);
        try {
            CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
            Verifier.verifySignatureBlock(HexEncoder.getLengthPrefixedSlice(signatureBlock), certFactory, errSignerInfo, groupContentDigests(apkSigners), sourceApk, minSdkVersion, maxSdkVersion);
            v1SchemeSigner.verified = !v1SchemeSigner.containsErrors() && !v1SchemeSigner.containsWarnings();
            return v1SchemeSigner;
        } catch (CertificateException e) {
            throw new IllegalStateException("Failed to obtain X.509 CertificateFactory", e);
        } catch (ManifestParseException | BufferUnderflowException e2) {
            errSignerInfo.addError(20);
            return v1SchemeSigner;
        }
    }

    // Sends an SNTP request and returns the difference between server time and elapsed realtime.
    public static long queryNtpOffset() {
        try {
            long responseElapsed;
            long responseTime;
            long offset;
            // try-with-resources closes the socket on every exit, including the throws inside the
            // loop.
            try (DatagramSocket socket = new DatagramSocket()) {
                synchronized (lockB) {
                    // Each receive waits at most 1000 ms before throwing SocketTimeoutException.
                    socket.setSoTimeout(1000);
                }
                // Each resolved address is tried once, in order. A timeout moves on to the next
                // address, with later timeouts added as suppressed to the first. That first
                // timeout is thrown when the addresses run out or on the eleventh timeout.
                InetAddress[] addresses = InetAddress.getAllByName("time.android.com");
                int count = addresses.length;
                Throwable exception = null;
                int index = 0;
                int attempts = 0;
                while (true) {
                    if (index >= count) {
                        exception.getClass();
                        throw exception;
                    }
                    InetAddress address = addresses[index];
                    byte[] buffer = new byte[48];
                    DatagramPacket message = new DatagramPacket(buffer, 48, address, 123);
                    buffer[0] = 27;
                    long sentTime = System.currentTimeMillis();
                    long sentElapsed = SystemClock.elapsedRealtime();
                    if (sentTime == 0L) {
                        Arrays.fill(buffer, 40, 48, (byte) 0);
                    } else {
                        // Writes the local send time into the transmit field at bytes 40 to 47:
                        // seconds since 1900 big-endian in bytes 40 to 43, and the fraction of a
                        // second in 1/2^32 units in bytes 44 to 46. The last byte is random, and
                        // 250 ms gives a fraction of 1073741824.
                        long seconds = sentTime / 1000L;
                        long timestampHigh = seconds + 2208988800L;
                        buffer[40] = (byte) (int) (timestampHigh >> 24);
                        buffer[41] = (byte) (int) (timestampHigh >> 16);
                        buffer[42] = (byte) (int) (timestampHigh >> 8);
                        buffer[43] = (byte) (int) timestampHigh;
                        long fraction = (sentTime - seconds * 1000L) * 4294967296L / 1000L;
                        buffer[44] = (byte) (int) (fraction >> 24);
                        buffer[45] = (byte) (int) (fraction >> 16);
                        buffer[46] = (byte) (int) (fraction >> 8);
                        buffer[47] = (byte) (int) (Math.random() * 255.0);
                    }
                    socket.send(message);
                    // The reply is read into the same 48-byte buffer, overwriting the request.
                    DatagramPacket response = new DatagramPacket(buffer, 48);
                    try {
                        socket.receive(response);
                    } catch (SocketTimeoutException e3) {
                        if (exception == null) {
                            exception = e3;
                        } else {
                            exception.addSuppressed(e3);
                        }
                        int nextAttempts = attempts + 1;
                        if (attempts >= 10) {
                            exception.getClass();
                            throw exception;
                        }
                        index++;
                        attempts = nextAttempts;
                        continue;
                    }
                    responseElapsed = SystemClock.elapsedRealtime();
                    // Local reception time is the send wall time plus the monotonic time elapsed
                    // since sending, so a wall-clock change during the exchange does not skew it.
                    responseTime = responseElapsed - sentElapsed + sentTime;
                    byte responseHeader = buffer[0];
                    int responseStratum = buffer[1] & 0xff;
                    // Offsets 24, 32 and 40 hold the originate, receive and transmit timestamps of
                    // the reply.
                    long originateTimestamp = readTimestamp(buffer, 24);
                    long receiveTimestamp = readTimestamp(buffer, 32);
                    long transmitTimestamp = readTimestamp(buffer, 40);
                    validateSntpResponse((byte) (responseHeader >> 6 & 3), (byte) (responseHeader & 7), responseStratum, transmitTimestamp);
                    // NTP clock offset ((T2−T1)+(T3−T4))/2, with T1 originate, T2 server receive,
                    // T3 server transmit and T4 local receive time. For example, T1=1000, T2=1600,
                    // T3=1610 and T4=1020 give (600+590)/2 = 595 ms.
                    offset = (transmitTimestamp - responseTime + (receiveTimestamp - originateTimestamp)) / 2L;
                    break;
                }
            }
            // Returns estimated server time at the reply minus elapsed realtime at the reply;
            // adding a later SystemClock.elapsedRealtime() reading gives the corrected current
            // time.
            return responseTime + offset - responseElapsed;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public static Comparators forBuilder(StringBuilder builder) {
        // A null builder is accepted and passed on with kind 0 instead of being rejected.
        return builder != null ? new BuilderHelper(builder,1) : new BuilderHelper(builder,0);
    }

    /**
     * Does nothing when both arguments are the same object, since Throwable.addSuppressed rejects
     * self-suppression with IllegalArgumentException. Below SDK 19 the method is called through
     * reflection when it was found, and skipped otherwise. On SDK 19 and up, or when the SDK level
     * is unknown, it is called directly.
     */
    public static void addSuppressedCompat(Throwable e, Throwable exception) {
        try {
            PlayerUtils.requireNotNullParameter(e, "<this>");
            PlayerUtils.requireNotNullParameter(exception, "exception");
            if (e == exception) {
                return;
            }
            Integer valueOf = SdkVersion.sdkInt;
            if (valueOf != null && valueOf.intValue() < 19) {
                Method method = ThrowableReflection.ADD_SUPPRESSED;
                if (method != null) {
                    method.invoke(e, exception);
                    return;
                }
                return;
            }
            e.addSuppressed(exception);
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * No elements give the shared immutable empty list; otherwise the result is an IntArrayView
     * over the whole array, which toIntArray copies from directly.
     */
    public static List intListOf(int... elements) {
        if(elements.length==0) return Collections.EMPTY_LIST;
        else{
            return new IntArrayView(elements,0,elements.length);

        }
    }

    /**
     * Bytes 10 and 11 of the Opus identification header hold the little-endian pre-skip in 48 kHz
     * samples, which is converted to nanoseconds: 312 samples give 312 × 1e9 / 48000 = 6500000 ns.
     * The list holds the header itself, then the pre-skip, then a seek pre-roll of 80000000 ns (80
     * ms), each long in native byte order.
     */
    public static ArrayList buildCodecSpecificData(byte[] opusHeader) {
        long preRoll = ((opusHeader[11] & 0xff) << 8 | opusHeader[10] & 0xff) * 1000000000L / 48000L;
        ArrayList<byte[]> csd = new ArrayList<>(3);
        csd.add(opusHeader);
        csd.add(ByteBuffer.allocate(8).order(ByteOrder.nativeOrder()).putLong(preRoll).array());
        csd.add(ByteBuffer.allocate(8).order(ByteOrder.nativeOrder()).putLong(80000000).array());
        return csd;
    }

    /**
     * Walks from the given id through every work that depends on it, using an explicit stack, and
     * updates each spec not already SUCCEEDED or FAILED inside a transaction. Then, under
     * processor.lock, the processor records the id as cancelled and removes its worker. The worker
     * is interrupted after the lock is released, and each scheduler is told to cancel. Only the
     * root id goes to the processor and the schedulers.
     */
    public static final void cancelWork(WorkLauncher launcher, String id) {
        WorkDatabase database = launcher.workDatabase;
        PlayerUtils.requireNotNullNamed(database, "getWorkDatabase(...)");
        SettingsStore workSpecDao = database.w();
        WorkDependencyDao dependencyDao = database.r();
        ArrayList ids = ArrayUtils.mutableListOf(new String[]{id});
        while (!ids.isEmpty()) {
            // Taking from the end makes the list a stack, so the walk is depth-first.
            String current = (String) ids.remove(ids.size() - 1);
            WorkState state = workSpecDao.find(current);
            if (state != WorkState.SUCCEEDED && state != WorkState.FAILED) {
                ((Number) CommonUtils.runInTransaction(workSpecDao.database, false, true, new StringQuery(current, 2))).intValue();
            }
            ids.addAll(dependencyDao.getDependentIds(current));
        }
        WorkProcessor processor = launcher.processor;
        PlayerUtils.requireNotNullNamed(processor, "getProcessor(...)");
        WorkerRunner runner;
        synchronized (processor.lock) {
            WorkLogger.get().debug(WorkProcessor.TAG, "Processor cancelling " + id);
            processor.cancelledIds.add(id);
            runner = processor.removeWorker(id);
        }
        WorkProcessor.interrupt(id, runner, 1);
        for (WorkScheduler scheduler : (List<WorkScheduler>) launcher.schedulers) {
            scheduler.cancel(id);
        }
    }

    /**
     * Returns PRESENT, MISSING or UNKNOWN. A media content URI is first queried for its _id column
     * and reported MISSING if the cursor is empty. Otherwise, and for other providers, the URI is
     * opened read-only and closed at once. FileNotFoundException means MISSING, while other I/O,
     * permission or argument errors mean UNKNOWN. A file URI is checked with File.isFile, so a
     * directory counts as missing.
     */
    public static FileStatus checkFileExists(Context context, String location) {
        PlayerUtils.requireNotNullParameter(context, "context");
        PlayerUtils.requireNotNullParameter(location, "location");
        Object parsed;
        try {
            parsed = Uri.parse(location);
        } catch (Throwable th) {
            parsed = ResultUtils.createFailure(th);
        }
        Uri uri = (Uri) (parsed instanceof Failure2 ? null : parsed);
        if (uri == null) {
            return FileStatus.UNKNOWN;
        }
        String scheme = uri.getScheme();
        if (scheme != null) {
            // null means the query returned no cursor; only an explicit false from moveToFirst
            // leads to MISSING.
            Boolean fileStatus = null;
            int hashCode = scheme.hashCode();
            if (hashCode != 3143036) {
                if (hashCode == 951530617 && scheme.equals("content")) {
                    try {
                        if (PlayerUtils.equalsNullable(uri.getAuthority(), "media")) {
                            Cursor it = context.getContentResolver().query(uri, new String[]{"_id"}, null, null, null);
                            if (it != null) {
                                try {
                                    fileStatus = it.moveToFirst();
                                } catch (Throwable th) {
                                    try {
                                        throw th;
                                    } catch (Throwable th2) {
                                        Closeables.closeFinally(it, th);
                                        throw th2;
                                    }
                                }
                                it.close();
                            }
                            if (PlayerUtils.equalsNullable(fileStatus, Boolean.FALSE)) {
                                return FileStatus.MISSING;
                            }
                        }
                        ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(uri, "r");
                        if (pfd == null) {
                            return FileStatus.MISSING;
                        }
                        pfd.close();
                        return FileStatus.PRESENT;
                    } catch (FileNotFoundException e) {
                        return FileStatus.MISSING;
                    } catch (IOException | SecurityException | IllegalArgumentException e2) {
                        return FileStatus.UNKNOWN;
                    }
                }
            } else if (scheme.equals("file")) {
                String path = uri.getPath();
                return (path == null || !new File(path).isFile()) ? FileStatus.MISSING : FileStatus.PRESENT;
            }
        }
        return FileStatus.UNKNOWN;
    }

    /**
     * Casts, then checks the round trip. A value outside the int range, such as 2147483648, fails
     * checkArgumentLong's condition and is reported with the value in the message.
     */
    public static int toIntChecked(long value) {
        int result = (int) value;
        PlayerUtils.checkArgumentLong("Out of range: %s", value, result == value);
        return result;
    }

    /**
     * At least one transformer is required; an empty varargs call throws.
     */
    public static TransformerChain chain(Transformer... transformers) {
        if (transformers.length <= 0) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        return new TransformerChain(transformers, 0);
    }

    /**
     * Null-safe ordering: null sorts before any non-null value, and two nulls, or the same object
     * twice, compare equal without calling compareTo.
     */
    public static int compare(Comparable first, Comparable second) {
        if (first == second)
            return 0;
        if (first == null)
            return -1;
        if (second == null)
            return 1;
        return first.compareTo(second);
    }

    /**
     * toIndex equal to size is allowed, since it is an exclusive end.
     */
    public static final void checkToIndex(int toIndex, int size) {
        if (toIndex > size) {
            throw new IndexOutOfBoundsException("toIndex (" + toIndex + ") is greater than size (" + size + ").");
        }
    }

    // Walks the "{}" placeholders of the template; only runs when a non-default key is installed.
    public static void debugFormat(String format, Object... args) {
        ContextKey current = currentKey;
        ContextKey fallback = defaultKey;
        if (current != fallback) {
            if (args.length != 0) {
                int length = format.length();
                // Capacity estimate is the template length plus 16 characters per argument, capped
                // at 32 extra; 3 arguments on a 20-character template give 20 + min(32, 48) = 52.
                int capacity = Math.min(32, args.length * 16) + length;
                StringBuilder builder = new StringBuilder(capacity);
                int end = format.length();
                int templateStart = 0;
                int templateIndex = 0;
                while (templateStart < end) {
                    char ch = format.charAt(templateStart);
                    // A doubled brace is an escape and is stepped over as a pair, so "{{" never
                    // opens a placeholder.
                    boolean escaped = templateStart + 1 < end
                            && ((ch == '{' && format.charAt(templateStart + 1) == '{')
                            || (ch == '}' && format.charAt(templateStart + 1) == '}'));
                    if (!escaped) {
                        if (ch == '{') {
                            // A '{' with no closing '}' copies the rest of the template and ends
                            // the scan.
                            int close = format.indexOf('}', templateStart + 1);
                            if (close < 0) {
                                builder.append(format, templateStart, end);
                                break;
                            }
                            // Placeholders beyond the number of arguments are copied literally.
                            if (templateIndex < args.length) {
                                Objects.toString(args[templateIndex]);
                                templateIndex++;
                            } else {
                                builder.append(format, templateStart, close + 1);
                            }
                            templateStart = close + 1;
                            continue;
                        }
                        templateStart++;
                        continue;
                    }
                    templateStart += 2;
                }
            }
            // emitLog is only reached when a non-default key is installed; with the default key
            // nothing is scanned or logged.
            if (current != fallback) {
                Strings.emitLog(1);
                return;
            }
        }
    }

    /**
     * Deletes according to scheme. Media content URIs go through the content resolver, and success
     * means at least one row was removed. Other content URIs are deleted through DocumentsContract
     * only if they are document URIs. File URIs are deleted only after resolveDownloadFile
     * confirms they lie inside the downloads directory. Any other provider or scheme throws
     * IllegalArgumentException, and checked exceptions are rethrown unchanged.
     */
    public static boolean deleteSavedFile(Context context, String location) {
        try {
            PlayerUtils.requireNotNullParameter(context, "context");
            PlayerUtils.requireNotNullParameter(location, "location");
            Uri uri = Uri.parse(location);
            String scheme = uri.getScheme();
            if (scheme != null) {
                int hashCode = scheme.hashCode();
                if (hashCode != 3143036) {
                    if (hashCode == 951530617 && scheme.equals("content")) {
                        if (PlayerUtils.equalsNullable(uri.getAuthority(), "media")) {
                            return context.getContentResolver().delete(uri, null, null) > 0;
                        } else if (DocumentsContract.isDocumentUri(
                                context,
                                uri)) {
                            return DocumentsContract.deleteDocument(context.getContentResolver(), uri);
                        } else {
                            throw new IllegalArgumentException("Unsupported saved file provider");
                        }
                    }
                } else if (scheme.equals("file")) {
                    return resolveDownloadFile(context, uri).delete();
                }
            }
            throw new IllegalArgumentException("Unsupported saved file URI");
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Big-endian assembly to a signed 32-bit value. The first byte is shifted without a mask
     * because its sign extension falls off above bit 31, so bytes 0x80, 0, 0, 1 give -2147483647.
     */
    public static int toInt(byte first, byte second, byte third, byte fourth) {
        return first
                << 24
                | (second & 255)
                << 16
                | (third & 255)
                << 8
                | (fourth & 255);
    }

    /**
     * Names are compared exactly, with no namespace handling. The first match wins, and null means
     * the attribute is absent.
     */
    public static String getAttributeValue(XmlPullParser parser, String name) {
        int count = parser.getAttributeCount();
        for (int i = 0; i < count; i++) {
            if (parser.getAttributeName(i).equals(name)) {
                return parser.getAttributeValue(i);
            }
        }
        return null;
    }

    /**
     * Requires an already-completed future and throws IllegalStateException otherwise. get is
     * retried after each interrupt, and the interrupt flag is restored before returning or
     * throwing, so the caller still sees it.
     */
    public static Object getUninterruptibly(Future future) throws ExecutionException {
        if (!future.isDone()) {
            throw new IllegalStateException(Checks.lenientFormat("Future was expected to be done: %s", future));
        }
        boolean interrupted = false;
        while (true) {
            Object value;
            try {
                value = future.get();
            } catch (InterruptedException e) {
                interrupted = true;
                continue;
            } catch (Throwable e) {
                if (interrupted) {
                    Thread.currentThread().interrupt();
                }
                throw e;
            }
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
            return value;
        }
    }

    /**
     * Computes a packet's duration in microseconds from its TOC byte. The low two bits give the
     * frame count: code 0 is one frame, codes 1 and 2 are two frames, and code 3 takes the count
     * from the low six bits of the second byte. The top five bits are the configuration: 16 and up
     * are 2.5/5/10/20 ms, 12 to 15 are 10 or 20 ms, and below 12 are 10/20/40/60 ms. For example,
     * TOC 0xFC is config 31 with code 0, one 20 ms frame, giving 20000.
     */
    public static long opusFrameDuration(byte toc, byte secondByte) {
        byte cc = (byte) (toc & 3);
        int frameCount;
        if (cc == 0) {
            frameCount = 1;
        } else if (cc == 1 || cc == 2) {
            frameCount = 2;
        } else {
            frameCount = secondByte & 63;
        }
        int config = (toc & 255) >> 3;
        int factor = config & 3;
        long duration = 10000 << factor;
        if (config >= 16) {
            duration = 2500 << factor;
        } else if (config >= 12) {
            duration = 10000 << (config & 1);
        } else if (factor == 3) {
            duration = 60000;
        }
        return ((long) frameCount) * duration;
    }

    /**
     * For each signer, packs its digests into one little-endian byte array, sorted with
     * KindComparator. Each entry is the digest length plus 8, then the algorithm id, then the
     * digest length, then the digest, so every entry adds 12 header bytes. One 32-byte digest
     * gives 44 bytes that begin with 40. The result is keyed by the signer's key.
     */
    public static HashMap groupContentDigests(HashMap signerContentDigests) {
        HashMap result = new HashMap<>();
        for (Map.Entry signerEntry : (Set<Map.Entry>) signerContentDigests.entrySet()) {
            Map digests = (Map) signerEntry.getValue();
            ArrayList tlvEntries = new ArrayList<>();
            for (Map.Entry digestEntry : (Set<Map.Entry>) digests.entrySet()) {
                Integer algorithmId = ((DigestAlgorithm) digestEntry.getKey()).id;
                byte[] digest = (byte[]) digestEntry.getValue();
                tlvEntries.add(new ZipEndRecord(algorithmId, digest));
            }
            Collections.sort(tlvEntries, new KindComparator(8));
            Integer signerKey = (Integer) signerEntry.getKey();
            int size = 0;
            for (ZipEndRecord record : (ArrayList<ZipEndRecord>) tlvEntries) {
                size += ((byte[]) record.second).length + 12;
            }
            ByteBuffer buffer = ByteBuffer.allocate(size);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            for (ZipEndRecord record : (ArrayList<ZipEndRecord>) tlvEntries) {
                byte[] value = (byte[]) record.second;
                buffer.putInt(value.length + 8);
                buffer.putInt(((Integer) record.first).intValue());
                buffer.putInt(value.length);
                buffer.put(value);
            }
            result.put(signerKey, buffer.array());
        }
        return result;
    }

    /**
     * Checked by fromUrl before any id is extracted; returning false makes fromUrl throw
     * MediaException.
     */
    public abstract boolean acceptsUrl(String url) throws MediaException;

    /**
     * Builder-style appends implemented by subclasses such as the BuilderHelper from forBuilder;
     * each returns a Comparators so calls can be chained.
     */
    public abstract Comparators appendChar(char c);

    public abstract Comparators appendString(String str);

    public abstract Comparators appendChars(char[] cArr, int i);

    /**
     * Rejects null or empty input, normalizes it, and derives the base URL from the normalized
     * form before delegating to the two-argument overload.
     */
    public UrlLink fromUrl(String url) throws MediaException {
        if (StringUtils.isNullOrEmpty(url)) {
            throw new IllegalArgumentException("The url is null or empty");
        }
        String normalized = UrlUtils.normalize(url);
        return fromUrl(normalized, UrlUtils.baseUrl(normalized));
    }

    public UrlLink fromUrl(String url, String baseUrl) throws MediaException {
        Objects.requireNonNull(url, "URL cannot be null");
        if (!acceptsUrl(url)) {
            throw new MediaException("URL not accepted: ".concat(url));
        }
        String id = getId(url);
        // getUrl receives the extracted id, so the link pairs the input URL with a URL rebuilt
        // from that id.
        return new UrlLink(url, getUrl(id, baseUrl), id);
    }

    public abstract String getId(String url) throws MediaException;

    public abstract String getUrl(String id) throws MediaException;

    /**
     * This default ignores baseUrl; a subclass that needs the base URL overrides this overload.
     */
    public String getUrl(String id, String baseUrl) throws MediaException {
        return getUrl(id);
    }

    /**
     * Throws any Throwable, checked or not, without wrapping. The cast to T is erased at run time,
     * so callers write "throw rethrow(th)" to satisfy the compiler while the original exception
     * propagates with its type and stack intact.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /** Logs a debug line, each {} of the message replaced by the next argument. */
    public static void log(String message, Object[] args) {
        StringBuilder line = new StringBuilder();
        int from = 0;
        int next = 0;
        // Stops when either the placeholders or the arguments run out: extra placeholders stay as
        // a literal {}, and extra arguments are dropped. For example, "a{}b{}" with the single
        // argument 7 gives "a7b{}".
        for (int at; next < args.length && (at = message.indexOf("{}", from)) >= 0; from = at + 2) {
            line.append(message, from, at).append(args[next++]);
        }
        android.util.Log.d("Extractor", line.append(message.substring(from)).toString());
    }
}
