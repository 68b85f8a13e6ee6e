/*
 * Wraps a single delegate object and gives it behaviour that depends on the delegate's runtime
 * type. Roles include a little-endian byte writer over a ByteArrayOutputStream, track and language
 * labels built from Android Resources, and a WebView message listener that records detected media
 * for a browser tab. It also provides HTML text-extraction visit and leave hooks over a
 * StringBuilder, protobuf field writers over a CodedOutput, and a private media store in a
 * directory with an index.json listing. Every method casts delegate to the type its role needs, so
 * an instance must only be used through the methods matching what it was built with. Two static
 * locks coordinate the shared singleton and the index file.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import kotlin.text.Charsets;

import app.hedgehog.grabber.R;
import app.hedgehog.grabber.ui.BrowserActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface;
import org.json.JSONArray;
import org.json.JSONObject;

public final class MediaLibrary implements WebMessageListenerBoundaryInterface, CueTimeline, NodeWalker, ContinueLoadingCallback, EntryMapper {

    /**
     * Lazily created process-wide instance; written only inside getInstance while instanceLock is
     * held, and volatile so other threads see the fully built object.
     */
    public static volatile MediaLibrary instance;
    /**
     * Used by the id-based constructor's default branch when the reflective protobuf factory
     * lookup fails.
     */
    public static final BasicInfoFactory fallback = new BasicInfoFactory(1);
    public static final Object instanceLock = new Object();
    /**
     * Serialises every read-modify-write of index.json in removeEntry and addEntry, so two updates
     * cannot both read the old list and overwrite each other's change.
     */
    public static final Object fileLock = new Object();
    /**
     * Holds the role-specific object; a method called on an instance whose delegate is of another
     * type fails with ClassCastException at its cast.
     */
    public Object delegate;

    /**
     * Accepts any delegate, for example a StringBuilder for visit and leave, a File directory for
     * the media store, or a MergingPeriod for the period callbacks.
     */
    public MediaLibrary(Object delegate) {
        this.delegate = delegate;
    }

    /**
     * Returns everything written through writeByte and the other writers so far, in write order;
     * the delegate must be a ByteArrayOutputStream (constructor id 28).
     */
    public byte[] takeBytes() {
        byte[] bs = ((ByteArrayOutputStream) this.delegate).toByteArray();
        PlayerUtils.requireNotNullNamed(bs, "toByteArray(...)");
        return bs;
    }

    /**
     * Low byte first: 0x1234 is written as 0x34 then 0x12, and bits above 16 are dropped by the
     * mask in writeByte.
     */
    public void writeShortLe(int value) {
        writeByte(value);
        writeByte(value >>> 8);
    }

    /**
     * Masking with 0xFFFFFFFFL stops sign extension, so -1 becomes 0xFFFFFFFF and is written as
     * four 0xFF bytes rather than as a negative long.
     */
    public void writeIntLe(int value) {
        writeLongLe(value & 0xFFFFFFFFL);
    }

    /**
     * Walks a stepped progression of shift amounts and writes the low byte of value shifted by
     * each; with shifts 0, 8, 16 and 24 this emits four bytes, lowest first, so only the low 32
     * bits of the long reach the stream.
     */
    public void writeLongLe(long value) {
        IntStepProgression range = MathUtils.stepBy(MathUtils.until(0, 32), 8);
        int start = range.h;
        int end = range.i;
        int step = range.j;
        // The progression holds its last element rather than an exclusive bound, so the loop runs
        // only when it is non-empty and stops once start equals that last element.
        if (step > 0 && start <= end || step < 0 && end <= start) {
            while (true) {
                writeByte((int) (value >>> start));
                if (start == end) break;
                start += step;
            }
        }
    }

    /**
     * Only the low 8 bits are kept, so callers can pass shifted ints without masking them first.
     */
    public void writeByte(int value) {
        ((ByteArrayOutputStream) this.delegate).write(value & 0xFF);
    }

    /**
     * Returns the one shared instance, creating it on first call with a UrlUtils2Holder that
     * carries the application context and its ContentResolver; isAllowedController later reads
     * both through that holder.
     */
    public static MediaLibrary getInstance(Context context) {
        synchronized (instanceLock) {
            // The null check sits inside the lock, so concurrent first calls still create only one
            // instance.
            if (instance != null) return instance;
            // The singleton keeps the application context rather than whichever context the caller
            // passed, since it outlives any single caller.
            Context appCtx = context.getApplicationContext();
            MediaLibrary lib = new MediaLibrary();
            UrlUtils2Holder drm = new UrlUtils2Holder(2);
            drm.context = appCtx;
            ContentResolver cr = appCtx.getContentResolver();
            drm.resolver = cr;
            lib.delegate = drm;
            instance = lib;
            return instance;
        }
    }

    /**
     * Skips empty parts; the first non-empty part becomes the text and each later one is combined
     * with it through the exo_item_list format string. For ("", "English", "Stereo") the result is
     * that format applied to "English" and "Stereo". A null part throws at isEmpty, and the
     * delegate must be Resources.
     */
    public String joinLabels(String... strings) {
        String text = "";
        for (String part : strings) {
            if (!part.isEmpty()) {
                if (TextUtils.isEmpty(text)) {
                    text = part;
                } else {
                    Resources res = (Resources) this.delegate;
                    text = res.getString(R.string.exo_item_list, text, part);
                }
            }
        }
        return text;
    }

    /**
     * Builds the display name of the language tag in the display locale with its first code point
     * capitalised, joins it with the role label, and falls back to format.label, or "" when that
     * is empty, if both are empty.
     */
    public String getLanguageLabel(Format format) {
        String language = format.language;
        String extra = format.label;
        String name = "";
        // "und" is handled like a missing language, so no name is produced for it.
        if (!TextUtils.isEmpty(language) && !"und".equals(language)) {
            Locale code = Locale.forLanguageTag(language);
            String utilValue = Util.DEVICE_INFO;
            Locale displayLocale = Locale.getDefault(Locale.Category.DISPLAY);
            String nameCapitalized = code.getDisplayName(displayLocale);
            if (!TextUtils.isEmpty(nameCapitalized)) {
                try {
                    // Measuring by code points keeps a first character made of a surrogate pair
                    // whole when uppercasing; an empty or odd name just stays as it was.
                    int cap = nameCapitalized.offsetByCodePoints(0, 1);
                    String capped = nameCapitalized.substring(0, cap).toUpperCase(displayLocale);
                    String rest = nameCapitalized.substring(cap);
                    nameCapitalized = capped + rest;
                } catch (IndexOutOfBoundsException ignored) {}
                name = nameCapitalized;
            }
        }
        String role = this.getRoleLabel(format);
        String label = this.joinLabels(name, role);
        if (TextUtils.isEmpty(label)) {
            label = TextUtils.isEmpty(extra) ? "" : extra;
        }
        return label;
    }

    /**
     * Each set role bit adds its label through joinLabels, in a fixed order. For roleFlags 10
     * (bits 2 and 8) the result is the alternate label joined with the commentary label; with no
     * matching bits it returns "".
     */
    public String getRoleLabel(Format format) {
        Resources resources = (Resources) this.delegate;
        int selectionFlags = format.roleFlags;
        String selectionsText = "";
        if ((selectionFlags & 2) != 0) {
            selectionsText = resources.getString(R.string.exo_track_role_alternate);
        }
        if ((selectionFlags & 4) != 0) {
            selectionsText = this.joinLabels(selectionsText,
                    resources.getString(R.string.exo_track_role_supplementary));
        }
        if ((selectionFlags & 8) != 0) {
            selectionsText = this.joinLabels(selectionsText,
                    resources.getString(R.string.exo_track_role_commentary));
        }
        // 1088 is 64 plus 1024, so either bit alone is enough to add the closed captions label.
        if ((selectionFlags & 1088) != 0) {
            selectionsText = this.joinLabels(selectionsText,
                    resources.getString(R.string.exo_track_role_closed_captions));
        }
        return selectionsText;
    }

    /**
     * Resolves a track type from the sample MIME type; when that yields -1 it tries the codecs
     * string, then width or height, then channel count or sample rate. Type 2 builds role,
     * resolution and bitrate, type 1 builds language, channels and bitrate, and any other type
     * uses only the language label.
     */
    public String getTrackDescription(Format format) {
        Resources resources = (Resources) this.delegate;
        int i = MimeTypes.getTrackType(format.sampleMimeType);
        int type;
        if (i == -1) {
            if (MimeTypes.getVideoMediaMimeType(format.codecs) != null) {
                type = 2;
            } else if (MimeTypes.getAudioMediaMimeType(format.codecs) != null) {
                type = 1;
            } else if (format.width != -1 || format.height != -1) {
                type = 2;
            } else if (format.channelCount != -1 || format.sampleRate != -1) {
                type = 1;
            } else {
                type = -1;
            }
        } else {
            type = i;
        }
        String text = "";
        if (type == 2) {
            String resolution;
            if (format.width != -1 && format.height != -1) {
                resolution = resources.getString(R.string.exo_track_resolution, format.width, format.height);
            } else  {
                resolution = "";
            }
            String bitrate;
            // A bitrate of 2,500,000 is passed to the format string as 2.5, and -1 means unknown
            // and adds nothing.
            if (format.bitrate == -1) {
                bitrate = "";
            } else {
                bitrate = resources.getString(R.string.exo_track_bitrate,
                        format.bitrate / 1000000f);
            }
            String roleLabel = getRoleLabel(format);
            text = joinLabels(roleLabel, resolution, bitrate);
        } else if (type == 1) {
            String languageLabel = getLanguageLabel(format);
            String channels;
            // Channel mapping: below 1 gives nothing, 1 mono, 2 stereo, 6 or 7 the 5.1 label, 8
            // the 7.1 label, and any other count (3 to 5, 9 and up) the generic surround label.
            if (format.channelCount == -1 || format.channelCount < 1) {
                channels = "";
            } else if (format.channelCount == 1 ) {
                channels = resources.getString(R.string.exo_track_mono);
            } else if (format.channelCount == 2) {
                channels = resources.getString(R.string.exo_track_stereo);
            } else if (format.channelCount != 6 && format.channelCount != 7) {
                if (format.channelCount == 8) {
                    channels = resources.getString(R.string.exo_track_surround_7_point_1);
                } else {
                    channels = resources.getString(R.string.exo_track_surround);
                }
            } else {
                channels = resources.getString(R.string.exo_track_surround_5_point_1);
            }
            String bitrate;
            if (format.bitrate == -1) {
                bitrate = "";
            } else  {
                bitrate = resources.getString(R.string.exo_track_bitrate,
                        format.bitrate / 1000000f);
            }
            text = joinLabels(languageLabel, channels, bitrate);
        } else {
            text = getLanguageLabel(format);
        }
        // When no part produced text, the raw language tag is shown inside the unknown-name
        // string, or the plain unknown string if the tag is null or blank.
        if (text.isEmpty()) {
            String labelWithFallback = format.language;
            if (labelWithFallback == null || labelWithFallback.trim().isEmpty()) {
                labelWithFallback = resources.getString(R.string.exo_track_unknown);
            } else {
                labelWithFallback = resources.getString(R.string.exo_track_unknown_name, labelWithFallback);
            }
            return labelWithFallback;
        }
        return text;
    }

    @Override
    public void onPostMessage(WebView view, InvocationHandler messageObject, Uri sourceOrigin, boolean isMainFrame, InvocationHandler replyProxy) {
        WebMessageBoundaryInterface message = (WebMessageBoundaryInterface) Mp4Utils.createProxy(WebMessageBoundaryInterface.class, (InvocationHandler) messageObject);
        InvocationHandler[] arr = message.getPorts();
        DigestHolder[] nws = new DigestHolder[arr.length];
        for (int i = 0; i < arr.length; i++) {
            Object state = DigestHolder.sharedState;
            DigestHolder port = new DigestHolder();
            port.boundary = (WebMessagePortBoundaryInterface) Mp4Utils.createProxy(WebMessagePortBoundaryInterface.class, arr[i]);
            nws[i] = port;
        }
        MessagePayload stringOrBufferData;
        // With array-buffer support the payload type decides the accessor: 0 reads a string, 1
        // reads bytes, and any other type leaves the payload null so the message is ignored;
        // without support only the string data is read.
        if (WebViewFeatures.WEB_MESSAGE_ARRAY_BUFFER.isSupported()) {
            WebMessagePayloadBoundaryInterface obj = (WebMessagePayloadBoundaryInterface) Mp4Utils.createProxy(WebMessagePayloadBoundaryInterface.class, message.getMessagePayload());
            int n = obj.getType();
            if (n == 0) {
                String stringData = obj.getAsString();
                stringOrBufferData = new MessagePayload(stringData, 12);
            } else if (n != 1) {
                stringOrBufferData = null;
            } else {
                byte[] arrayBufferData = obj.getAsArrayBuffer();
                stringOrBufferData = new MessagePayload(arrayBufferData, 12);
            }
        } else {
            String stringData = message.getData();
            stringOrBufferData = new MessagePayload(stringData, 12);
        }
        if (stringOrBufferData != null) {
            JsReplyProxyBoundaryInterface replyProxyBi =
                    (JsReplyProxyBoundaryInterface) Mp4Utils.createProxy(JsReplyProxyBoundaryInterface.class, replyProxy);
            ReplyProxy replyProxyHost = (ReplyProxy) replyProxyBi.getOrCreatePeer(new HostCheck(replyProxyBi, 1));
            ActionTask2 owner = (ActionTask2) this.delegate;
            BrowserActivity browserActivity = (BrowserActivity) owner.first;
            BrowserTab2 browserTab2 = (BrowserTab2) owner.second;
            Set set = BrowserActivity.loginErrorIds;
            PlayerUtils.requireNotNullParameter(view, "view");
            PlayerUtils.requireNotNullParameter(sourceOrigin, "<unused var>");
            PlayerUtils.requireNotNullParameter(replyProxyHost, "<unused var>");

            // Only string payloads are processed further; any other payload type stops the handler
            // with an IllegalStateException.
            int dataType = stringOrBufferData.type;
            if (dataType != 0) {
                String expected = dataType != 1 ? "Unknown" : "ArrayBuffer";
                throw new IllegalStateException("Wrong data accessor type detected. " + expected + " expected, but got " + "String");
            }
            String data = (String) stringOrBufferData.value;
            // Messages from any WebView other than the tab's own, or arriving after the activity
            // began finishing or was destroyed, are dropped.
            if (browserTab2.webView == view && !browserActivity.isFinishing() && !browserActivity.isDestroyed()) {
                Object obj;
                try {
                    // Parse errors are captured as a Failure2 value, which turns info into null,
                    // so malformed or null data is silently ignored.
                    obj = new JSONObject(data == null ? "" : data);
                } catch (Throwable error) {
                    obj = ResultUtils.createFailure(error);
                }

                JSONObject info = (JSONObject) (obj instanceof Failure2 ? null : obj);
                if (info != null) {
                    String mediaUrl = info.optString("url");
                    PlayerUtils.requireNotNull(mediaUrl);
                    boolean isDirect = StringUtils2.startsWith(mediaUrl, "https://", false)
                            || StringUtils2.startsWith(mediaUrl, "http://", false);

                    // For other URLs nothing is reported; instead the tab's pendingUrl is set to
                    // one of its known video URLs, and it is left unchanged when that list is
                    // empty.
                    if (!isDirect) {
                        Set<String> set1 = UrlUtils.trackingParams;
                        LinkedHashMap<String, Long> browserTab2PendingFormats = browserTab2.foundTimes;
                        ArrayList<String> videoUrls = browserActivity.getVideoUrls(browserTab2);
                        PlayerUtils.requireNotNullParameter(browserTab2PendingFormats, "found");
                        Iterator<String> iterator1 = videoUrls.iterator();
                        // Picks the url with the highest known value
                        Object bestUrl = null;
                        if (iterator1.hasNext()) {
                            bestUrl = iterator1.next();
                            if (iterator1.hasNext()) {
                                Long cachedQuality = (Long) browserTab2PendingFormats.get((String) bestUrl);
                                // URLs absent from foundTimes rank as Long.MIN_VALUE, and the
                                // strict comparison keeps the earlier URL on ties. For [a, b, c]
                                // with found {b=5, c=9} the result is c.
                                long bestQuality = cachedQuality != null ? cachedQuality : Long.MIN_VALUE;
                                do {
                                    Object url = iterator1.next();
                                    Long quality = (Long) browserTab2PendingFormats.get((String) url);
                                    long candidate = quality != null ? quality : Long.MIN_VALUE;
                                    if (bestQuality < candidate) {
                                        bestUrl = url;
                                        bestQuality = candidate;
                                    }
                                } while (iterator1.hasNext());
                            }
                        }

                        String chosenUrl = (String) bestUrl;
                        browserTab2.pendingUrl = chosenUrl == null ? browserTab2.pendingUrl : chosenUrl;
                        return;
                    }

                    String referrer = info.optString("page");
                    // An empty "page" value is passed on as a null referrer.
                    browserActivity.onMediaDetected(browserTab2, mediaUrl, true, referrer.length() == 0 ? null : referrer);
                    // optBoolean gives false when the key is absent, so pendingUrl is updated
                    // unless the message explicitly sets declared to true.
                    if (!info.optBoolean("declared")) {
                        browserTab2.pendingUrl = mediaUrl;
                    }

                    // optInt yields 0 for a missing height, and zero or negative heights become
                    // null; a height of 720 is stored as the resolution string "720".
                    int height = info.optInt("height");
                    Integer height2 = height;
                    if (height <= 0) {
                        height2 = null;
                    }

                    String resolution = height2 != null ? height2.toString() : null;
                    double duration = info.optDouble("duration");
                    Double durationNonNull = duration;
                    // optDouble yields NaN for a missing key, which fails both comparisons, and
                    // infinities fail the MAX_VALUE check, so only finite positive durations
                    // remain.
                    if (!(Math.abs(duration) <= Double.MAX_VALUE && duration > 0.0)) {
                        durationNonNull = null;
                    }

                    Long durationOrNull;
                    if (durationNonNull != null) {
                        // Truncation can turn a positive value into zero: 12.9 becomes 12, but 0.4
                        // becomes 0 and is then dropped as null.
                        long duration2 = (long) durationNonNull.doubleValue();
                        durationOrNull = duration2;
                        if (duration2 <= 0L) {
                            durationOrNull = null;
                        }
                    } else {
                        durationOrNull = null;
                    }

                    // Metadata is cached under the media URL only when height or duration is
                    // known; a non-positive width is stored as null and the third field is always
                    // null here.
                    if (resolution != null || durationOrNull != null) {
                        ConcurrentHashMap<String, VideoMetadata> tab2Requests = browserTab2.mediaCache;
                        int width = info.optInt("width");
                        Integer width2 = width;
                        if (width <= 0) {
                            width2 = null;
                        }

                        Integer widthNonNull = width2;
                        VideoMetadata metadata = new VideoMetadata(resolution, durationOrNull, null, widthNonNull);
                        tab2Requests.put(mediaUrl, metadata);
                    }
                }
            }
        }
    }

    @Override
    public String[] getSupportedFeatures() {
        return new String[] {"WEB_MESSAGE_LISTENER", "WEB_MESSAGE_ARRAY_BUFFER"};
    }

    @Override
    public void notifyChanged(LoadableSource source) {
        ChildPeriod period = (ChildPeriod) source;
        MergingPeriod owner = (MergingPeriod) this.delegate;
        ContinueLoadingCallback callback = (ContinueLoadingCallback) owner.callback;
        callback.notifyChanged(owner);
    }

    @Override
    public Object apply(Object value) {
        Map.Entry entry = (Map.Entry) value;
        EntryValueTransformer owner = (EntryValueTransformer) this.delegate;
        owner.getClass();
        entry.getClass();
        EntryView view = new EntryView(entry, owner);
        return view;
    }

    @Override
    public void leave(Cursor2 node, int depth) {
        StringBuilder accum = (StringBuilder) this.delegate;
        if (node instanceof Key3) {
            Key3 element = (Key3) node;
            HtmlTag tag = element.tag;
            Cursor2 parent = node.nextSibling();
            if (!tag.hasFlag(1024) && (tag.flags & 4) == 0) {
                boolean hasBlockChild = false;
                for (int i = 0; i < element.childNodes.size(); i++) {
                    Cursor2 child = element.childNode(i);
                    if (child instanceof Key3) {
                        Key3 childEl = (Key3) child;
                        if (childEl.isBlock()) {
                            hasBlockChild = true;
                            break;
                        }
                    }
                }
                if (!hasBlockChild) return;
            }
            if (parent instanceof HtmlText || (parent instanceof Key3 && (((Key3) parent).tag.flags & 4) == 0)) {
                if (!HtmlText.lastCharIsWhitespace(accum)) accum.append(' ');
            }
        }
    }

    @Override
    public void visit(Cursor2 node, int depth) {
        StringBuilder accum = (StringBuilder) this.delegate;
        if (node instanceof HtmlText) {
            Key3.appendNormalisedText(accum, (HtmlText) node);
            return;
        }
        if (node instanceof Key3) {
            Key3 element = (Key3) node;
            if (accum.length() > 0) {
                if (!element.isBlock() && !element.nameIs("br")) {
                    if (!element.tag.hasFlag(1024) || element.childNodes.size() <= 0) {
                        return;
                    }
                    // Walks the element's subtree looking for a non-blank text node
                    AtomicBoolean hasText = new AtomicBoolean(false);
                    // Depth-first walk of the subtree that descends into first children, climbs
                    // while a node has no next sibling, and uses level so it never climbs above
                    // element; it stops at the first non-blank text node or when it returns to
                    // element.
                    Cursor2 current = element;
                    int level = 0;
                    while (current != null) {
                        boolean isText = current instanceof HtmlText;
                        int nextAction = 1;
                        int action;
                        if (isText && !StringUtils.isBlank(((HtmlText) current).wholeText())) {
                            hasText.set(true);
                            action = 5;
                        } else {
                            action = 1;
                        }
                        if (action == 5) {
                            break;
                        }
                        if (action == 1 && current.childNodeSize() > 0) {
                            current = current.childNode(0);
                            level++;
                            continue;
                        }
                        Cursor2 parent;
                        for (; current.nextSibling() == null && level > 0; current = parent) {
                            if (action == 1 || action == 2) {
                                action = 1;
                            }
                            parent = current.parentNode;
                            level--;
                            if (action == 4) {
                                current.remove();
                            }
                            action = 1;
                        }
                        if (action != 1 && action != 2) {
                            nextAction = action;
                        }
                        if (current == element) {
                            break;
                        }
                        Cursor2 next = current.nextSibling();
                        if (nextAction == 4) {
                            current.remove();
                        }
                        current = next;
                    }
                    if (!hasText.get()) {
                        return;
                    }
                }
                if (!HtmlText.lastCharIsWhitespace(accum)) {
                    accum.append(' ');
                }
            }
        }
    }

    @Override
    public List getItems(long timeUs) {
        List items;
        if (timeUs >= 0L) {
            items = (List) this.delegate;
        } else {
            items = Collections.EMPTY_LIST;
        }
        return items;
    }

    @Override
    public int signOf(long value) {
        return value < 0 ? 0 : -1;
    }

    /**
     * A Message2 value is written as a raw item; any other value is cast to MessageDescriptor, so
     * an unrelated type fails with ClassCastException.
     */
    public void writeField(int fieldNumber, Object value) throws IOException {
        CodedOutput output = (CodedOutput) this.delegate;
        if (value instanceof Message2 message2) {
            output.writeRawItem(fieldNumber, message2);
        } else {
            output.writeMessageItem(fieldNumber, (MessageDescriptor) value);
        }
    }

    /**
     * Wire type 3 opens the group and 4 closes it under the same field number, as in the protobuf
     * wire format. The schema writes the body back through this object, so nested groups and
     * messages recurse through these methods and must stay between the two tags.
     */
    public void writeGroup(int fieldNumber, Object value, MessageSchema schema) throws IOException {
        SerializableMessage message = (SerializableMessage) value;
        CodedOutput output = (CodedOutput) this.delegate;
        output.writeTag(fieldNumber, 3);
        schema.writeTo(message, this);
        output.writeTag(fieldNumber, 4);
    }

    /**
     * Wire type 2 is length-delimited, so the varint length from getSerializedSize must equal the
     * number of bytes the schema then writes, or readers will misparse everything after this
     * field.
     */
    public void writeMessage(int fieldNumber, Object value, MessageSchema schema) throws IOException {
        SerializableMessage message = (SerializableMessage) value;
        CodedOutput output = (CodedOutput) this.delegate;
        output.writeTag(fieldNumber, 2);
        output.writeVarint32(message.getSerializedSize(schema));
        schema.writeTo(message, this);
    }

    @Override
    public long getFirstOffset(int index) {
        PlayerUtils.checkArgumentFlag(index == 0);
        return 0L;
    }

    /**
     * Pushes the token into slot 0 and shifts the others down, dropping the oldest: [a, b, c] with
     * d becomes [d, a, b] and c is discarded. The delegate must be the three-slot array from
     * constructor id 27.
     */
    public void shiftIn(JsToken token) {
        for (int i = 0; i < 3; i++) {
            var buf = (JsToken[]) this.delegate;
            JsToken old = buf[i];
            buf[i] = token;
            token = old;
        }
    }

    /**
     * The length prefix counts UTF-8 bytes, not characters, so "é" is written as length 2 followed
     * by two bytes.
     */
    public void writeString(String value) throws IOException {
        PlayerUtils.requireNotNullParameter(value, "value");
        byte[] bytes = value.getBytes(Charsets.UTF_8);
        PlayerUtils.requireNotNullNamed(bytes, "getBytes(...)");
        this.writeBytesField(bytes);
    }

    public void writeBytesField(byte[] bytes) throws IOException {
        // Up to 65535 bytes fit the 16-bit little-endian length prefix written by writeShortLe;
        // longer fields throw EncodingException before anything is written.
        if (!(bytes.length <= 65535)) {
            String msg = "A field is longer than its 16-bit length";
            throw new EncodingException(msg, 0);
        } else {
            this.writeShortLe(bytes.length);
            ((ByteArrayOutputStream) this.delegate).write(bytes);
        }
    }

    /**
     * Resolves <id>.bin in the store directory, the name addEntry gives a copy after it has been
     * verified.
     */
    public File getEntryFile(Entry entry) {
        PlayerUtils.requireNotNullParameter(entry, "entry");
        File entryDir = (File) this.delegate;
        String entryFileName = Strings.concat(entry.id, ".bin");
        return new File(entryDir, entryFileName);
    }

    /**
     * Rewrites the index without every record sharing the entry's id, duplicates included, while
     * holding fileLock. The data file and covers/<id>.jpg are then deleted outside the lock, and a
     * failed delete is not reported.
     */
    public void removeEntry(Entry entry) {
        PlayerUtils.requireNotNullParameter(entry, "entry");
        synchronized (fileLock) {
            Iterable entries = this.readIndex();
            ArrayList filtered = new ArrayList();
            for (Object item : entries) {
                Entry otherEntry = (Entry) item;
                if (!(otherEntry.id.equals(entry.id))) {
                    filtered.add(item);
                }
            }
            this.saveIndex(filtered);
        }

        this.getEntryFile(entry).delete();
        File coversDir = new File((File) this.delegate, "covers");
        new File(coversDir, entry.id.concat(".jpg")).delete();
    }

    @Override
    public int getPriority() {
        return 1;
    }

    /**
     * Hands the stored copy, with the entry's name, MIME and byte length, to the adapter and
     * returns its result. Only after that succeeds is the entry removed from the index and disk,
     * so a read consumes the entry. On failure the stream is closed with the error kept and the
     * entry stays.
     */
    public String readEntry(Entry entry, DispatchAdapter adapter) throws IOException {
        PlayerUtils.requireNotNullParameter(entry, "entry");
        File file = this.getEntryFile(entry);
        long length = file.length();
        // A missing, non-regular or empty file fails before any stream is opened.
        if (!file.isFile() || length <= 0L) {
            throw new IOException("Private copy is missing");
        }
        FileInputStream stream = new FileInputStream(file);
        String result;
        try {
            result = adapter.saveStreamToFile(entry.name, entry.mime, length, stream);
        } catch (Throwable error) {
            try {
                throw error;
            } finally {
                MediaUtil.closeSuppressed(stream, error);
            }
        }
        stream.close();
        this.removeEntry(entry);
        return result;
    }

    /**
     * Parses exactly one JSON value and requires the next token to be end of input, so "[1] 2"
     * fails. The value must then be an instance of the delegate Class, unless that class is
     * Object; a null value is rejected for any other class.
     */
    public Object parseJson(String text) throws JsonFormatException {
        StringReader reader = new StringReader(text);
        JsonLexer lexer = new JsonLexer(reader);
        JsonParser parser = new JsonParser();
        parser.lexer = lexer;
        Class type = (Class) this.delegate;
        parser.nextToken(false, false);
        Object value = parser.readValue();
        if (parser.nextToken(false, false) != 0) {
            throw lexer.error(null, "Expected end of input, got " + parser.token, true);
        }
        if (type != Object.class && (value == null || !type.isAssignableFrom(value.getClass()))) {
            throw lexer.error(null, "JSON did not contain the correct type, expected " + type.getSimpleName() + ".", true);
        }
        return type.cast(value);
    }

    /**
     * Decides whether a remote media controller may connect. It allows uid 1000, this process's
     * uid, a holder of either status-bar or media-content-control permission, or a package listed
     * among enabled notification listeners. An unknown package is rejected with a debug log.
     */
    public boolean isAllowedController(BrowserUserInfo controller) {
        UrlUtils2Holder holder = (UrlUtils2Holder) this.delegate;
        UserIdentityBase remoteUser = controller.a;
        holder.getClass();
        int uid = remoteUser.c;
        String packageName = remoteUser.a;
        try {
            int sdk = Build.VERSION.SDK_INT;
            ApplicationInfo applicationInfo = ((Context) holder.context).getPackageManager().getApplicationInfo(packageName, 0);
            if (applicationInfo == null) {
                return false;
            }
            // Older platforms take the uid from the installed package
            if (sdk < 28) {
                uid = applicationInfo.uid;
            }
        } catch (PackageManager.NameNotFoundException e) {
            MediaUtils3.logDebug("MediaSessionManager", "Package " + packageName + " doesn't exist");
            return false;
        }
        if (uid != 1000 && uid != android.os.Process.myUid()
                && !holder.hasPermission(remoteUser, "android.permission.STATUS_BAR_SERVICE")
                && !holder.hasPermission(remoteUser, "android.permission.MEDIA_CONTENT_CONTROL")) {
            // The setting is a colon-separated list of flattened component names; entries that do
            // not parse are skipped, and an unset setting means no listener grants access.
            String listeners = Settings.Secure.getString((ContentResolver) holder.resolver, "enabled_notification_listeners");
            if (listeners != null) {
                String[] names = listeners.split(":");
                for (int i = 0; i < names.length; i++) {
                    ComponentName name = ComponentName.unflattenFromString(names[i]);
                    if (name != null && name.getPackageName().equals(packageName)) {
                        return true;
                    }
                }
                return false;
            }
            return false;
        }
        return true;
    }

    /**
     * Each child calls this when prepared; only the call that brings pendingChildren to zero
     * continues. It concatenates every child's track groups in child order, so children with 2 and
     * 3 groups give a list of 5, indices 0 to 1 from the first and 2 to 4 from the second, then
     * reports the owner as prepared.
     */
    public void onPeriodPrepared() {
        MergingPeriod owner = (MergingPeriod) this.delegate;
        if (--owner.pendingChildren > 0) {
            return;
        }
        ChildPeriod[] periods = owner.periods;
        int total = 0;
        for (ChildPeriod period : periods) {
            period.assertPrepared();
            total += period.trackGroups.length;
        }
        TrackGroupInfo[] groups = new TrackGroupInfo[total];
        ChildPeriod[] allPeriods = owner.periods;
        int index = 0;
        for (ChildPeriod period : allPeriods) {
            period.assertPrepared();
            int count = period.trackGroups.length;
            int groupIndex = 0;
            while (groupIndex < count) {
                period.assertPrepared();
                groups[index] = period.trackGroups.get(groupIndex);
                groupIndex++;
                index++;
            }
        }
        owner.trackGroups = new TrackGroupList(groups);
        ((PreparedCallback) owner.callback).onPrepared(owner);
    }

    /**
     * Reads index.json and returns an empty list if the file is missing, unreadable or not a JSON
     * array. Non-object elements and records with a blank id are skipped; a kind other than
     * "audio" becomes VIDEO, a duration of zero or below becomes null, and a blank resolution
     * becomes null.
     */
    public List readIndex() {
        Object parsed;
        try {
            parsed = new JSONArray(FileUtils.readText(new File((File) this.delegate, "index.json")));
        } catch (Throwable error) {
            parsed = ResultUtils.createFailure(error);
        }
        JSONArray jsonArr = (JSONArray) (parsed instanceof Failure2 ? null : parsed);
        if (jsonArr == null) {
            return EmptyList.INSTANCE;
        }
        // Visits indices 0 up to but excluding the array length.
        ClosedIntRange range = MathUtils.until(0, jsonArr.length());
        ArrayList objects = new ArrayList<>();
        Iterator iterator = range.iterator();
        while (true) {
            IntRangeIterator rangeIterator = (IntRangeIterator) iterator;
            if (!rangeIterator.hasMore) {
                break;
            }
            JSONObject obj = jsonArr.optJSONObject(rangeIterator.nextInt());
            if (obj != null) {
                objects.add(obj);
            }
        }
        ArrayList entries = new ArrayList<>();
        for (JSONObject obj : (ArrayList<JSONObject>) objects) {
            String id = obj.optString("id");
            PlayerUtils.requireNotNull(id);
            if (StringUtils.isBlank(id)) {
                id = null;
            }
            Entry entry;
            if (id == null) {
                entry = null;
            } else {
                String name = obj.optString("name");
                PlayerUtils.requireNotNullNamed(name, "optString(...)");
                String mime = obj.optString("mime");
                PlayerUtils.requireNotNullNamed(mime, "optString(...)");
                MediaType kind = PlayerUtils.areEqual(obj.optString("kind"), "audio") ? MediaType.AUDIO : MediaType.VIDEO;
                long size = obj.optLong("size");
                long addedAt = obj.optLong("addedAt");
                long durationValue = obj.optLong("duration");
                Long boxedDuration = durationValue;
                Long duration = durationValue > 0L ? boxedDuration : null;
                String resolutionText = obj.optString("resolution");
                PlayerUtils.requireNotNull(resolutionText);
                String resolution = !StringUtils.isBlank(resolutionText) ? resolutionText : null;
                entry = new Entry(id, name, mime, kind, size, addedAt, duration, resolution);
            }
            if (entry != null) {
                entries.add(entry);
            }
        }
        return entries;
    }

    /**
     * Writes the whole list as a JSON array, leaving out duration and resolution when they are
     * null, which readIndex reads back as null. Callers shown here hold fileLock around the
     * read-modify-write, and any checked exception escapes unchecked through rethrow.
     */
    public void saveIndex(ArrayList entries) {
        try {
            File entryFile = (File) this.delegate;
            entryFile.mkdirs();
            JSONArray jsonArr = new JSONArray();

            for (Entry entry : (ArrayList<Entry>) entries) {
                JSONObject obj = new JSONObject();
                obj.put("id", entry.id);
                obj.put("name", entry.name);
                obj.put("mime", entry.mime);
                obj.put("kind", entry.kind == MediaType.AUDIO ? "audio" : "video");
                obj.put("size", entry.size);
                obj.put("addedAt", entry.addedAt);
                Number duration = entry.duration;
                if (duration != null) {
                    obj.put("duration", duration.longValue());
                }
                String resolution = entry.resolution;
                if (resolution != null) {
                    obj.put("resolution", resolution);
                }

                jsonArr.put(obj);
            }
            // Written to a temporary file first, then moved over the index
            File file = new File(entryFile, "index.json.tmp");
            FileOutputStream output = new FileOutputStream(file);
            try {
                String jsonStr = jsonArr.toString();
                PlayerUtils.requireNotNullNamed(jsonStr, "toString(...)");
                byte[] bytes = jsonStr.getBytes(Charsets.UTF_8);
                PlayerUtils.requireNotNullNamed(bytes, "getBytes(...)");
                output.write(bytes);
                // The data is forced to storage before the rename, so the renamed index.json never
                // points at unsynced bytes.
                output.getFD().sync();
            } catch (Throwable error) {
                try {
                    throw error;
                } finally {
                    MediaUtil.closeSuppressed(output, error);
                }
            }

            output.close();
            File dest = new File(entryFile, "index.json");
            // If the direct rename fails, the old index is deleted and the rename retried; a
            // second failure throws IOException, and the temporary file is left in place.
            boolean renamed = file.renameTo(dest);
            if (!renamed) {
                File target = new File(entryFile, "index.json");
                target.delete();
                if (!file.renameTo(target)) {
                    throw new IOException("Private index could not be saved");
                }
            }
        } catch (Throwable error) {
            throw rethrow(error);
        }
    }

    /**
     * Copies the source into <uuid>.part while hashing it with SHA-256, checks the byte count,
     * re-hashes the written file and compares digests, then renames it to <uuid>.bin and appends
     * the entry to the index. Any Exception along the way deletes both files and is rethrown
     * unchecked.
     */
    public Entry addEntry(ResourceSource source, long addedAt, Long duration, String resolution) throws IOException, NoSuchAlgorithmException {
        try {
            ((File) this.delegate).mkdirs();
            String id = UUID.randomUUID().toString();
            PlayerUtils.requireNotNullNamed(id, "toString(...)");
            File partFile = new File(((File) this.delegate), id.concat(".part"));
            File binFile = new File(((File) this.delegate), id.concat(".bin"));
            try {
                MessageDigest incomingDigest = MessageDigest.getInstance("SHA-256");
                InputStream input = source.openStream();
                long writtenBytes;
                try {
                    DigestInputStream digestInput = new DigestInputStream(input, incomingDigest);
                    try {
                        FileOutputStream output = new FileOutputStream(partFile);
                        try {
                            // A 256 KiB buffer, 262144 bytes; each read's bytes go through the
                            // digest stream before being written.
                            byte[] buffer = new byte[262144];
                            writtenBytes = 0L;
                            while (true) {
                                int read = digestInput.read(buffer);
                                if (read < 0) {
                                    break;
                                }
                                output.write(buffer, 0, read);
                                writtenBytes += (long) read;
                            }
                            // Syncing before the re-read makes the verification hash read the data
                            // as it reached storage.
                            output.getFD().sync();
                        } catch (Throwable error) {
                            try {
                                throw error;
                            } finally {
                                MediaUtil.closeSuppressed(output, error);
                            }
                        }
                        output.close();
                    } catch (Throwable error) {
                        try {
                            throw error;
                        } finally {
                            MediaUtil.closeSuppressed(digestInput, error);
                        }
                    }
                    digestInput.close();
                } catch (Throwable error) {
                    try {
                        throw error;
                    } finally {
                        MediaUtil.closeSuppressed(input, error);
                    }
                }
                input.close();

                Long incomingSize = source.getSize();
                // A missing or non-positive source size counts as unknown, so only a non-empty
                // copy is required.
                if (incomingSize == null || incomingSize.longValue() <= 0L) {
                    incomingSize = null;
                }
                // With a known size of 1000 and 998 bytes written this throws "Copy is 998 of 1000
                // bytes"; a zero-byte copy always fails.
                if (writtenBytes <= 0L || incomingSize != null && writtenBytes != incomingSize.longValue()) {
                    throw new IOException("Copy is " + writtenBytes + " of " + incomingSize + " bytes");
                }

                // The written copy is hashed again and compared with the source
                MessageDigest writtenDigest = MessageDigest.getInstance("SHA-256");
                FileInputStream writtenStream = new FileInputStream(partFile);
                try {
                    byte[] buffer = new byte[262144];
                    while (true) {
                        int read = writtenStream.read(buffer);
                        if (read < 0) {
                            break;
                        }
                        writtenDigest.update(buffer, 0, read);
                    }
                } catch (Throwable error) {
                    try {
                        throw error;
                    } finally {
                        MediaUtil.closeSuppressed(writtenStream, error);
                    }
                }
                writtenStream.close();

                byte[] writtenFileDigest = writtenDigest.digest();
                PlayerUtils.requireNotNullNamed(writtenFileDigest, "digest(...)");
                if (!MessageDigest.isEqual(writtenFileDigest, incomingDigest.digest())) {
                    throw new IOException("Copy differs from the source");
                }
                // Only a verified copy ever gets the .bin name that getEntryFile and readEntry
                // look for.
                if (!partFile.renameTo(binFile)) {
                    throw new IOException("Copy could not be named");
                }

                Entry entry = new Entry(id, source.getName(), source.getPath(), source.getHash(), writtenBytes,
                        addedAt, duration, resolution);
                // The index is read and saved inside the same lock, so a concurrent addEntry or
                // removeEntry cannot change it between the read and the save.
                synchronized (fileLock) {
                    this.saveIndex(CollectionUtils.plus(this.readIndex(), entry));
                }
                return entry;
            } catch (Exception exception) {
                partFile.delete();
                binFile.delete();
                throw exception;
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Because of erasure the cast to T is unchecked and never fails, so any Throwable, checked
     * ones included, propagates unchanged. The method never returns normally; its return type only
     * lets callers write throw rethrow(e).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    /**
     * Appends key=value pairs joined by the delegate's separator, with none before the first or
     * after the last: {a=1, b=2} with "&" gives "a=1&b=2", and an empty iterator appends nothing.
     */
    public void appendEntries(StringBuilder result, Iterator iterator) throws IOException {
        Symbol joiner = (Symbol) this.delegate;
        if (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            result.append(Symbol.toText(entry.getKey()));
            result.append((CharSequence) "=");
            result.append(Symbol.toText(entry.getValue()));
            while (iterator.hasNext()) {
                result.append((CharSequence) joiner.separator);
                entry = (Map.Entry) iterator.next();
                result.append(Symbol.toText(entry.getKey()));
                result.append((CharSequence) "=");
                result.append(Symbol.toText(entry.getValue()));
            }
        }
    }

    /**
     * The getClass call rejects a null Resources immediately instead of at the first label lookup.
     */
    public MediaLibrary(Resources resources) {
        resources.getClass();
        this.delegate = resources;
    }

    /**
     * Chooses the delegate from the id: 9 a CopyOnWriteArrayList, 13 a HashMap, 17 an asynchronous
     * main-looper Handler, 20 null, 21 a MatcherCache, 26 an ImageLoader, 27 the three-slot token
     * buffer, 28 the byte stream used by the writers. Any other id builds a composite protobuf
     * info factory.
     */
    public MediaLibrary(int id) {
        switch (id) {
            case 9:
                this.delegate = new CopyOnWriteArrayList();
                break;

            case 13:
                this.delegate = new HashMap<>();
                break;

            case 17:
                Looper loop = Looper.getMainLooper();
                Handler hdl;

                if (Build.VERSION.SDK_INT >= 28) {
                    hdl = PackageInfoUtil.createAsync(loop);
                } else {
                    // Older platforms only offer the async Handler constructor through reflection
                    try {
                        Class<?>[] types = new Class<?>[]{Looper.class, Handler.Callback.class, Boolean.TYPE};
                        Constructor<Handler> ctor = Handler.class.getDeclaredConstructor(types);
                        hdl = ctor.newInstance(new Object[]{loop, null, true});
                    } catch (IllegalAccessException e) {
                        Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e);
                        hdl = new Handler(loop);
                    } catch (InstantiationException e) {
                        Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e);
                        hdl = new Handler(loop);
                    } catch (NoSuchMethodException e) {
                        Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e);
                        hdl = new Handler(loop);
                    } catch (InvocationTargetException e) {
                        // Errors thrown by the constructor itself are unwrapped: runtime
                        // exceptions and errors are rethrown as they are, and anything else is
                        // wrapped in RuntimeException.
                        Throwable cause = e.getCause();
                        if (cause instanceof RuntimeException) {
                            throw (RuntimeException) cause;
                        } else if (cause instanceof Error) {
                            throw (Error) cause;
                        }
                        throw new RuntimeException(cause);
                    }
                }

                this.delegate = (Handler) hdl;
                break;

            case 20:
                this.delegate = null;
                break;

            case 21:
                this.delegate = new MatcherCache(5, 1.0f, false, 0);
                break;

            case 26:
                ImageLoader loader = ImageLoader.create();
                this.delegate = loader;
                break;

            case 27:
                this.delegate = new JsToken[3];
                break;

            case 28:
                this.delegate = new ByteArrayOutputStream();
                break;

            default:
                Class descriptorType = RuntimeInfo.probeClass;
                InfoFactory fallback;
                // Looks up the descriptor-based factory reflectively; if the class or method is
                // absent or the call fails for any reason, the static fallback is used instead.
                try {
                    fallback = (InfoFactory) Class.forName("com.google.protobuf.DescriptorMessageInfoFactory")
                            .getDeclaredMethod("getInstance", new Class[0])
                            .invoke(null, new Object[0]);
                } catch (Exception e) {
                    fallback = MediaLibrary.fallback;
                }

                // The composite receives BasicInfoFactory.DEFAULT first and the chosen fallback
                // second, in that order.
                InfoFactory candidates[] = new InfoFactory[2];
                candidates[0] = BasicInfoFactory.DEFAULT;
                candidates[1] = fallback;
                CompositeInfoFactory schemas = new CompositeInfoFactory();
                schemas.factories = candidates;
                byte[] EMPTY_BYTE_ARRAY = EmptyBytes.bytes;
                this.delegate = schemas;
                break;
        }
    }

    /**
     * Leaves delegate null; getInstance uses this and assigns the delegate afterwards.
     */
    public MediaLibrary() {
    }
}
