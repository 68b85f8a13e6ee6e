/*
 * Gathers byte-level helpers for MP4 boxes, ZIP end records, transport-packet headers and XMP
 * motion-photo metadata. It also holds coroutine glue, a Google Play manifest validator, a
 * video-page resolver and an audio-to-MP3 converter. The cover-art path runs writeWithCover, then
 * readBoxList, embedCoverInMoov and embedCoverArt, and finally shifts stored chunk, fragment and
 * random-access offsets by the size change so media data stays addressable. Manifest parsing sends
 * every failed check through checkManifest, and parseGooglePlayManifest turns any exception into
 * that same IllegalArgumentException. convertToMp3 owns the MediaExtractor and MediaCodec and
 * releases them, while encodeToMp3 drives the decode loop and feeds PCM to LAME.
 */
package unnamed

import android.media.MediaCodec
import android.media.MediaExtractor
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.RelativeSizeSpan

import app.hedgehog.grabber.R

import de.sciss.jump3r.mp3.Lame
import de.sciss.jump3r.mp3.LameGlobalFlags

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.io.EOFException
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.RandomAccessFile
import java.io.StringReader
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy
import java.net.URI
import java.net.URLDecoder
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.AbstractCollection
import java.util.AbstractList
import java.util.ArrayList
import java.util.Base64
import java.util.Collections
import java.util.Locale
import java.util.RandomAccess
import java.util.concurrent.CancellationException
import java.util.regex.Matcher
import java.util.regex.Pattern

import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.jvm.internal.CoroutineStackFrame
import kotlin.math.abs

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.newCoroutineContext

import org.json.JSONArray
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory

object Mp4Utils {

    val UNSET_MARKER = Any()

    /**
     * Returns an empty string unless fps is finite and positive. The abs check rejects both
     * infinities, and NaN fails every comparison, so NaN also yields an empty string.
     */
    fun formatFrameRate(fps: Double?): String {
        return when {
            fps != null && abs(fps) <= Double.MAX_VALUE && fps > 0 -> "${fps.formatNumber()} fps"
            else -> ""
        }
    }

    /**
     * Strips trailing zeros and then a trailing point, so a formatted 29.970 becomes 29.97 and
     * 30.000 becomes 30. Locale.ROOT keeps the decimal separator a point whatever the device
     * locale.
     */
    fun Double.formatNumber(): String =
        "".format(Locale.ROOT, this).trimEnd('0').trimEnd('.')

    /**
     * A first 32-bit size of 1 means a 64-bit size follows the type, so the header is 16 bytes.
     * Any other value, including 0, gives the plain 8-byte header.
     */
    fun getBoxHeaderSize(data: ByteArray): Int =
        if (readUint32BE(data, 0) == 1L) 16 else 8

    /**
     * Builds an unsigned value in a Long so sizes above 2^31 stay positive. Masking with 0xFF
     * undoes byte sign extension, so bytes 00 00 01 FF give 511. The caller must make sure four
     * bytes exist at off.
     */
    fun readUint32BE(data: ByteArray, off: Int): Long {
        var v = 0L
        for (i in 0 until 4) v = (v shl 8) or (data[off + i].toLong() and 0xFF)
        return v
    }

    /**
     * Same big-endian accumulation over eight bytes. A value with the top bit set comes back
     * negative, because a Long has no room for an unsigned 64-bit result.
     */
    fun readUint64BE(data: ByteArray, off: Int): Long {
        var v = 0L
        for (i in 0 until 8) v = (v shl 8) or (data[off + i].toLong() and 0xFF)
        return v
    }

    /**
     * Takes a full box (8- or 16-byte header plus 4 version/flags bytes) and returns a rebuilt
     * meta box whose ilst keeps the other entries plus one new covr. With null input it builds a
     * fresh meta holding a handler and an ilst. Returns null when the input is too short, its
     * children don't parse, or the handler child is missing, under 20 bytes or lacks the mdir tag.
     */
    fun embedCoverArt(moovPayload: ByteArray?, jpegData: ByteArray): ByteArray? {
        // Data atom: type indicator 13 (JPEG) followed by an empty locale.
        val dataAtomPayload = makeBox("data", toUint32Bytes(13) + toUint32Bytes(0) + jpegData)
        val coverBox = makeBox("covr", dataAtomPayload)
        if (moovPayload == null) {
            // New handler body: version/flags and a zero word, the mdirappl tag bytes, eight zero
            // bytes and a final zero byte.
            val handlerBody = toUint32Bytes(0) + toUint32Bytes(0) +
                "mdirappl".toByteArray(Charsets.US_ASCII) + ByteArray(8) + byteArrayOf(0)
            val handlerBox = makeBox("", handlerBody)
            val ilstBox = makeBox("ilst", coverBox)
            // The leading zero word is the meta box's own version and flags, which come before its
            // children.
            return makeBox("meta", toUint32Bytes(0) + handlerBox + ilstBox)
        }
        val moovHeaderOffset = getBoxHeaderSize(moovPayload)
        // Needs room for the header plus the 4 version/flags bytes, since child parsing starts
        // right after them.
        if (moovPayload.size < moovHeaderOffset + 4) return null
        val moovChildren = readBoxes(moovPayload, moovHeaderOffset + 4, moovPayload.size)
            ?: return null
        val mdiaChild = moovChildren.firstOrNull { it.type == "" } ?: return null
        if (mdiaChild.size < 20) return null
        // Reads four bytes at offset 16 from the handler child's start. With an 8-byte header
        // these follow its version/flags word and one more 4-byte field, and they must read mdir.
        if (String(moovPayload, mdiaChild.offset.toInt() + 16, 4, Charsets.US_ASCII) != "mdir") return null
        val ilstChild = moovChildren.firstOrNull { it.type == "ilst" }
        val out = ByteArrayOutputStream()
        // Copies the input's own version/flags word first, so the rebuilt box keeps it.
        out.write(moovPayload, moovHeaderOffset, 4)
        for (child in moovChildren) {
            // Identity comparison picks only the first ilst found. Any later box of the same type
            // is copied verbatim.
            if (child === ilstChild) {
                val existingChildren = readBoxes(
                    moovPayload,
                    child.offset.toInt() + child.headerSize,
                    child.end().toInt()
                ) ?: return null
                val ilstOut = ByteArrayOutputStream()
                // Every existing covr entry is dropped before the new one is appended, so
                // embedding again still leaves one cover.
                existingChildren.filter { it.type != "covr" }
                    .forEach { ilstOut.write(moovPayload, it.offset.toInt(), it.size.toInt()) }
                ilstOut.write(coverBox)
                out.write(makeBox("ilst", ilstOut.toByteArray()))
            } else {
                out.write(moovPayload, child.offset.toInt(), child.size.toInt())
            }
        }
        // When no ilst exists, a new one holding only the cover goes after all copied children.
        if (ilstChild == null) out.write(makeBox("ilst", coverBox))
        return makeBox("meta", out.toByteArray())
    }

    /**
     * Splits data[start, end) into consecutive boxes. A size of 1 reads a 64-bit size, 0 stretches
     * the box to end, and anything else is taken as is. Returns null when a header is cut off, a
     * size is smaller than its header, or a box runs past end. An empty range gives an empty list.
     */
    fun readBoxes(data: ByteArray, start: Int, end: Int): List<BoxHeader>? {
        val boxes = mutableListOf<BoxHeader>()
        var offset = start

        while (offset < end) {
            if (offset + 8 > end) return null

            val size0 = readUint32BE(data, offset)
            val type = String(data, offset + 4, 4, Charsets.US_ASCII)

            val headerSize: Int
            val size: Long

            when {
                size0 == 1L -> {
                    if (offset + 16 > end) return null
                    headerSize = 16
                    size = readUint64BE(data, offset + 8)
                }
                size0 == 0L -> {
                    headerSize = 8
                    size = (end - offset).toLong()
                }
                else -> {
                    headerSize = 8
                    size = size0
                }
            }

            // Rejecting sizes below the header length also prevents an endless loop, since every
            // box then advances offset by at least 8.
            if (size < headerSize) return null
            if (offset + size > end) return null

            boxes += BoxHeader(
                headerSize = headerSize,
                offset = offset.toLong(),
                size = size,
                type = type,
            )

            // The toInt is exact because offset + size was checked not to exceed end, which is an
            // Int.
            offset += size.toInt()
        }
        return boxes
    }

    /**
     * The size field counts 8 header bytes, so type is expected to encode to four ASCII bytes.
     * Payloads of 4 GiB minus 8 or more throw instead of wrapping.
     */
    fun makeBox(type: String, payload: ByteArray): ByteArray {
        val boxSize = payload.size + 8L
        require(boxSize <= 0xFFFF_FFFFL) { "Box too large" }
        return toUint32Bytes(boxSize) + type.toByteArray(Charsets.US_ASCII) + payload
    }

    /**
     * Keeps only the low 32 bits, most significant byte first. 13 becomes 00 00 00 0D, and any
     * higher bits of v are dropped.
     */
    fun toUint32Bytes(v: Long): ByteArray = byteArrayOf(
        (v shr 24).toByte(), (v shr 16).toByte(), (v shr 8).toByte(), v.toByte()
    )

    /**
     * Attribute names tried in order. The first one present decides whether the XMP marks a motion
     * photo.
     */
    val MOTION_PHOTO_TAGS = arrayOf(
        "Camera:MotionPhoto",
        "GCamera:MotionPhoto",
        "Camera:MicroVideo",
        "GCamera:MicroVideo"
    )
    /**
     * Tried in order. Only the first attribute present supplies the primary item timestamp.
     */
    val MOTION_PHOTO_TIMESTAMP_TAGS = arrayOf(
        "Camera:MotionPhotoPresentationTimestampUs",
        "GCamera:MotionPhotoPresentationTimestampUs",
        "Camera:MicroVideoPresentationTimestampUs",
        "GCamera:MicroVideoPresentationTimestampUs",
    )
    /**
     * Either name supplies the value placed in the video item of a two-item list.
     */
    val MICRO_VIDEO_OFFSET_TAGS = arrayOf(
        "Camera:MicroVideoOffset",
        "GCamera:MicroVideoOffset",
    )

    /**
     * Preallocates slack beyond the element count: 20 elements give capacity 20 + 5 + 2 = 27. The
     * sum is done in Long and narrowed by saturatedCast.
     */
    fun newArrayList(vararg elements: Any?): ArrayList<Any?> {
        val size = elements.size
        BaseTag.checkNonnegative(size, "arraySize")
        val capacity = CommonUtils.saturatedCast(size + 5L + size / 10)
        val list = ArrayList<Any?>(capacity)
        Collections.addAll(list, *elements)
        return list
    }

    /**
     * Chooses TransformedList for RandomAccess input and WrappedList otherwise, both built over
     * the same function and list.
     */
    @JvmStatic
    fun wrapList(be: ValueFunction, list: List<Any?>): AbstractList<*> {
        return if (list is RandomAccess) TransformedList(be, list)
        else WrappedList(be, list)
    }

    /**
     * Identity check against the shared closed sentinel, not equals.
     */
    fun isNullSegment(obj: Any?): Boolean {
        return obj === BrowserUtils.closedSentinel
    }

    /**
     * Accepts only integral JSON numbers held as Int or Long. Doubles, strings and booleans raise
     * the manifest error, and a missing key throws from JSONObject.get.
     */
    fun getLongField(key: String, obj: JSONObject): Long =
        when (val value = obj.get(key)) {
            is Int -> value.toLong()
            is Long -> value
            else -> throw IllegalArgumentException("Invalid Google Play manifest")
        }

    /**
     * A null handler yields null. Otherwise the proxy implements only c, uses this object's class
     * loader and is cast to c.
     */
    @JvmStatic
    fun createProxy(c: Class<*>, handler: InvocationHandler?): Any? =
        handler?.let { c.cast(Proxy.newProxyInstance(Mp4Utils::class.java.classLoader, arrayOf(c), it)) }

    /**
     * Resumes value with the result held in continuation's current state: an exceptional result
     * becomes Result.failure, anything else Result.success. With useIntrinsicDispatch, value must
     * be a DispatchedResumer, and its delegate is resumed inside its own thread context.
     */
    fun resumeDispatched(
        continuation: CancellableContinuation,
        value: Continuation<Any?>,
        useIntrinsicDispatch: Boolean,
    ) {
        val st = CancellableContinuation.stateUpdater.get(continuation)
        val cause = continuation.getExceptionalResult(st)
        val nextValue: Result<Any?> = if (cause != null) {
            Result.failure(cause)
        } else {
            Result.success(continuation.getSuccessfulResult(st))
        }

        if (useIntrinsicDispatch) {
            val reflectiveDispatch = value as DispatchedResumer
            val ctx = reflectiveDispatch.delegate
            val cont = reflectiveDispatch.countOrElement
            val undispatched = ctx.context
            // Installs the delegate's thread-context elements for the resume. oldWindow holds what
            // must be put back afterwards.
            val oldWindow = ThreadContexts.update(undispatched, cont)
            // An UndispatchedCompletion is looked up only when update actually installed elements.
            val window = if (oldWindow !== ThreadContexts.NO_ELEMENTS) {
                updateUndispatchedCompletion(ctx, undispatched, oldWindow)
            } else {
                null
            }

            try {
                ctx.resumeWith(nextValue)
            } finally {
                // Restores the previous thread context after the resume, even when it throws.
                // Restoring is skipped only when the found completion's clearThreadContext returns
                // false.
                if (window == null || window.clearThreadContext()) {
                    ThreadContexts.restore(undispatched, oldWindow)
                }
            }
        } else {
            value.resumeWith(nextValue)
        }
    }

    fun updateUndispatchedCompletion(
        continuation: Continuation<*>,
        context: CoroutineContext,
        oldValue: Any?,
    ): UndispatchedCompletion? = UndispatchedCompletions.find(continuation, context, oldValue)

    /**
     * Throws when given the closed sentinel. Any other value is cast, so a value that isn't a
     * ChannelSegment fails with ClassCastException.
     */
    fun unwrapSegment(id: Any?): ChannelSegment =
        if (isNullSegment(id)) {
            throw IllegalStateException("Does not contain segment")
        } else {
            id as ChannelSegment
        }

    /**
     * Cancels the context's Job with cause. A context without a Job is left alone.
     */
    fun cancelCoroutine(ctx: CoroutineContext, cause: CancellationException?) {
        ctx.get(Job)?.cancel(cause)
    }

    fun createChannel(
        capacity: Int,
        onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND,
    ): Channel<Any?> = Channel(capacity, onBufferOverflow)

    /**
     * Creates a job with no parent.
     */
    fun createJob(): CompletableJob = Job(null)

    // Only false (no new coroutine) is asked for; kotlinx then merges the copyable thread-context elements.
    @OptIn(ExperimentalCoroutinesApi::class, InternalCoroutinesApi::class)
    @JvmStatic
    fun mergeCoroutineContext(
        originalContext: CoroutineContext,
        appendContext: CoroutineContext,
        isNewCoroutine: Boolean,
    ): CoroutineContext = originalContext.newCoroutineContext(appendContext)

    /**
     * Passes the node's handlesCancelling flag as onCancelling, so the node runs at cancellation
     * when it asks to, and otherwise only at completion.
     */
    @OptIn(InternalCoroutinesApi::class)
    fun invokeOnCompletion(job: Job, invokeImmediately: Boolean, node: JobBoundContinuation): DisposableHandle =
        job.invokeOnCompletion(node.handlesCancelling(), invokeImmediately, node::invoke)

    /**
     * Trims and lowercases the MIME type; null or blank input returns an empty string. Known types
     * join their display name with the normalized type, and unknown ones return the normalized
     * type alone, so VIDEO/X-FOO gives video/x-foo.
     */
    fun getCodecName(mimeType: String?): String {
        val normalizedMime = mimeType?.trim()?.lowercase(Locale.ROOT).orEmpty().ifEmpty { return "" }
        val fullName = when (normalizedMime) {
            "video/3gpp" -> ""
            "video/av01" -> ""
            "video/hevc" -> "HEVC / H.265"
            "audio/vorbis" -> "Vorbis"
            "audio/mpeg-l2" -> ""
            "audio/mp4a-latm" -> ""
            "video/mpeg2" -> "MPEG-2"
            "audio/ac3" -> ""
            "audio/raw" -> "PCM"
            "video/mp4v-es" -> "MPEG-4"
            "video/avc" -> ""
            "audio/eac3" -> ""
            "audio/flac" -> "FLAC"
            "audio/mpeg" -> ""
            "audio/opus" -> "Opus"
            "video/x-vnd.on2.vp8" -> ""
            "video/x-vnd.on2.vp9" -> ""
            else -> null
        }
        return fullName?.let { it + "" + normalizedMime } ?: normalizedMime
    }

    @JvmField val AAC_CHANNEL_CONFIGS = intArrayOf(1, 2, 3, 6)
    @JvmField val MPEG1_SAMPLE_RATES = intArrayOf(48000, 44100, 32000)
    @JvmField val MPEG2_SAMPLE_RATES = intArrayOf(24000, 22050, 16000)
    @JvmField val MPEG_LAYER_TABLE = intArrayOf(2, 1, 2, 3, 3, 4, 4, 5)
    @JvmField val FRAME_SIZES_LOW = intArrayOf()
    val FRAME_SIZES_44K = intArrayOf()

    /**
     * Returns -1 when header is outside 0..2, or mpegVersion is negative or halves to 19 or more.
     * header picks a rate from MPEG1_SAMPLE_RATES. At 44100 Hz the low bit of mpegVersion is added
     * to the FRAME_SIZES_44K entry before doubling, so header 1 and mpegVersion 5 give (1 +
     * FRAME_SIZES_44K[2]) * 2. Otherwise the FRAME_SIZES_LOW entry is multiplied by 6 at 32000 Hz
     * and by 4 at 48000 Hz.
     */
    @JvmStatic
    fun getMpegFrameSize(header: Int, mpegVersion: Int): Int {
        val samplingBitrateIndex = mpegVersion / 2
        if ((header < 0) || (header >= 3) || (mpegVersion < 0) || (samplingBitrateIndex >= 19)) {
            return -1
        }
        val sampleRate = MPEG1_SAMPLE_RATES[header]
        if (sampleRate == 44100) {
            return ((mpegVersion % 2) + FRAME_SIZES_44K[samplingBitrateIndex]) * 2
        }
        return (FRAME_SIZES_LOW[samplingBitrateIndex]) * (if (sampleRate == 32000) 6 else 4)
    }

    /**
     * Sets the explicit size and size type to their sentinel values and removes every absolute and
     * relative size span. Text that isn't Spanned keeps its content.
     */
    fun removeTextSizeSpans(builder: TextItem) {
        builder.textSize = -3.4028235E38f
        builder.textSizeType = Int.MIN_VALUE
        val text = builder.text
        if (text is Spanned) {
            // A read-only Spanned is copied into a SpannableString first, because spans can be
            // removed only from Spannable text.
            if (text !is Spannable) {
                builder.text = SpannableString.valueOf(text)
            }
            val spannable = builder.text as Spannable
            val length = spannable.length
            for (span in spannable.getSpans(0, length, Any::class.java)) {
                if (span is AbsoluteSizeSpan || span is RelativeSizeSpan) {
                    spannable.removeSpan(span)
                }
            }
        }
    }

    /**
     * Downloads the page, finds the embedded JSON object for the video, and collects secure HD and
     * SD URLs with optional encode tags plus the og:description text. It then measures each URL in
     * parallel. Throws ResolverException with external_video_unavailable for a non-2xx response,
     * no video id, no matching JSON, a live stream or no usable URL.
     */
    @JvmStatic
    fun fetchVideoInfo(videoUrl: String, page: String): VideoInfo {
        // The user agent comes from the facebook section of the resolver config and is handed to
        // the before hook of the request.
        val userAgent = ResolverHelpers.requireString("user_agent", ResolverHelpers.getTwitchConfigSection("facebook"))
        val connection = RedirectingHttp.openFollowingRedirects(
            videoUrl,
            page,
            before = StringArgLambda(userAgent, 9),
        )
        val body: String
        val finalUrl: String
        // Disconnects in finally, so the connection is closed even when the status check or the
        // size limit throws.
        try {
            val responseCode = connection.responseCode
            if (200 > responseCode || responseCode >= 300) {
                throw ResolverException(R.string.external_video_unavailable)
            }
            val stream = ByteArrayOutputStream()
            connection.inputStream.use { input ->
                val buffer = ByteArray(16384)
                while (true) {
                    val read = input.read(buffer)
                    if (read < 0) break
                    // Pages above 6 MiB are rejected.
                    if (stream.size() + read > 6291456) {
                        throw ResolverException(R.string.error_too_large)
                    }
                    stream.write(buffer, 0, read)
                }
            }
            // The final URL is read after redirects, so the video id can come from where the page
            // actually landed.
            body = stream.toString(Charsets.UTF_8.name())
            finalUrl = connection.url.toString()
        } finally {
            connection.disconnect()
        }

        // Tries the redirected URL first and falls back to the requested one.
        val videoId = FacebookParser.extractVideoId(finalUrl)
            ?: FacebookParser.extractVideoId(videoUrl)
            ?: throw ResolverException(R.string.external_video_unavailable)

        // The page embeds the video's data in JSON script blocks.
        val videoObject = Regex(
            "<script type=\"application/json\"[^>]*>(.*?)</script>",
            RegexOption.DOT_MATCHES_ALL
        )
            .findAll(body)
            .map(IndexedLambda(26))
            .filter(StringArgLambda(videoId, 10))
            .mapNotNull(StringArgLambda<String, JSONObject?>(videoId, 11))
            .firstOrNull() as JSONObject?

        val result = if (videoObject == null) {
            // No matching object gives an empty option list, which the isNotEmpty check below
            // turns into external_video_unavailable.
            VideoInfo(null, emptyList<Any>(), "")
        } else if (videoObject.optBoolean("is_live_streaming")) {
            // Live streams are treated like a missing video.
            VideoInfo(null, emptyList<Any>(), "")
        } else {
            // URL fields are read from videoDeliveryLegacyFields when present, and otherwise from
            // the video object itself.
            val legacyFields = videoObject.optJSONObject("videoDeliveryLegacyFields") ?: videoObject
            // optDouble gives NaN for a missing key, which the finiteness test drops. 12.6 seconds
            // rounds to 13.
            val durationSeconds = videoObject.optDouble("length_in_second")
                .takeIf { abs(it) <= Double.MAX_VALUE && it > 0.0 }
                ?.let { Math.round(it) }

            // HD is tried before SD. optString returns an empty string for missing keys, and blank
            // values, the literal text null and URLs failing isSecureUrl are skipped.
            val directUrls = listOf("browser_native_hd_url", "browser_native_sd_url")
                .mapNotNull { key ->
                    val urlString = legacyFields.optString(key)
                        .takeIf { !it.isBlank() && it != "null" && HttpUtils.isSecureUrl(it) }
                    if (urlString == null) {
                        null
                    } else {
                        // Group 1 of the first match is taken as the efg value.
                        val efgParam = Pattern.compile("").matcher(urlString)
                            .findNext(0, urlString)?.groupValues()?.get(1) as String?
                        val encodeTag: Int? = if (efgParam != null) {
                            // URL-decodes the value, strips base64 padding and decodes it as
                            // URL-safe base64 into UTF-8 text. Any failure leaves decoded null.
                            val decoded = runCatching {
                                val urlDecoder = Base64.getUrlDecoder()
                                val unescaped = URLDecoder.decode(efgParam, "UTF-8")
                                String(urlDecoder.decode(unescaped.trimEnd('=')), Charsets.UTF_8)
                            }.getOrNull()
                            if (decoded != null) {
                                // A payload that isn't JSON yields null. Group 1 of a match in
                                // vencode_tag must parse as an Int to become the encode tag.
                                val vencodeTag = runCatching {
                                    JSONObject(decoded).optString("vencode_tag")
                                }.getOrNull()
                                val tagValue = vencodeTag
                                    ?.let { Pattern.compile("").matcher(it).findNext(0, it) }
                                    ?.groupValues()?.get(1) as String?
                                tagValue?.toIntOrNull()
                            } else {
                                null
                            }
                        } else {
                            null
                        }
                        // Only the URL, the encode tag as text and the rounded duration are filled
                        // in here; the size is added after measuring.
                        PageVideoOption(urlString, encodeTag?.toString(), null, durationSeconds, null, null, null, null, null, null, null, null, null, 8176)
                    }
                }
                .distinctBy { it.url }

            // Captures the content attribute of the first og:description meta tag, up to its
            // closing quote.
            val description = Pattern.compile(
                "<meta[^>]+property=\"og:description\"[^>]+content=\"([^\"]*)\""
            ).matcher(body).findNext(0, body)?.groupValues()?.get(1) as String?
            val openGraphDescription = if (description != null) {
                // Entity references are replaced after the regex pass. Only the first non-blank
                // line, passed through HttpUtils.cleanText, is kept.
                val decoded = Regex("").replace(description, IndexedLambda(27))
                    .replace("&quot;", "\"")
                    .replace("", "<")
                    .replace("", ">")
                    .replace("", "&")
                HttpUtils.cleanText(decoded.lineSequence().firstOrNull { !it.isBlank() })
            } else {
                null
            }

            VideoInfo(openGraphDescription, directUrls, "")
        }

        // Any path that produced no options ends here with external_video_unavailable.
        val videoInfo = result.takeIf { it.options.isNotEmpty() }
            ?: throw ResolverException(R.string.external_video_unavailable)
        val directFormats = videoInfo.options as List<PageVideoOption>
        // Sizes are fetched for all formats with HttpUtils.parallelMap, using a lambda that
        // captures videoUrl. zip pairs each format with the size at the same index.
        val sizes = HttpUtils.parallelMap(directFormats, StringArgLambda<PageVideoOption, Long?>(videoUrl, 8))
        return VideoInfo.copy(
            videoInfo, null, directFormats.zip(sizes) { formatInfo, size ->
                PageVideoOption.copy(formatInfo, null, size, null, null, null, null, null, null, null, 8187)
            }, null, null, null, 133
        )
    }

    /**
     * Depth-first search for the first JSON object whose identifier field equals targetVideoId and
     * that carries videoDeliveryLegacyFields or browser_native_sd_url. Objects are searched in key
     * order and arrays in index order, and scalars return null. Each nesting level adds a
     * recursive call.
     */
    @JvmStatic
    fun findVideoObject(node: Any?, targetVideoId: String): JSONObject? = when (node) {
        is JSONObject -> {
            if (node.optString("") == targetVideoId &&
                (node.has("videoDeliveryLegacyFields") || node.has("browser_native_sd_url"))
            ) {
                node
            } else {
                node.keys().asSequence().firstNotNullOfOrNull { key ->
                    findVideoObject(node.opt(key), targetVideoId)
                }
            }
        }

        is JSONArray -> (0 until node.length()).firstNotNullOfOrNull { index ->
            findVideoObject(node.opt(index), targetVideoId)
        }

        else -> null
    }

    /**
     * Reads at most the last 22 + maxCommentSize bytes and looks for an end-of-central-directory
     * record whose comment length reaches exactly to the end of the file. Files under 22 bytes, or
     * with no such record, give null. Otherwise it returns a little-endian slice starting at the
     * record, together with the record's file offset.
     */
    fun findZipEndRecord(
        q: ZipSource,
        maxCommentSize: Int,
    ): ZipEndRecord? {
        require(maxCommentSize in 0..65535) { "maxCommentSize: $maxCommentSize" }

        val fileSize = q.size()
        if (fileSize < 22L) return null

        // The record is 22 bytes and the comment at most maxCommentSize, capped by the file size.
        // A 100-byte file with maxCommentSize 65535 reads bytes 0..99.
        val bufferSize = minOf(maxCommentSize.toLong(), fileSize - 22L).toInt() + 22
        val bufferStart = fileSize - bufferSize

        val mBuf = q.getByteBuffer(bufferStart, bufferSize)
        mBuf.order(ByteOrder.LITTLE_ENDIAN)
        mBuf.checkLittleEndian()

        val capacity = mBuf.capacity()
        var eocdPosition = -1
        if (capacity >= 22) {
            val maxCommentStart = capacity - 22
            // Tries comment sizes from 0 upward, so the candidate closest to the end wins. The
            // field at +20 must equal the assumed comment size, which rejects signature bytes that
            // appear inside a comment.
            for (commentSize in 0..minOf(maxCommentStart, 65535)) {
                val eocdStart = maxCommentStart - commentSize
                // End of central directory signature.
                if (mBuf.getInt(eocdStart) == 0x06054b50 &&
                    (mBuf.getShort(eocdStart + 20).toInt() and 0xffff) == commentSize
                ) {
                    eocdPosition = eocdStart
                    break
                }
            }
        }
        if (eocdPosition == -1) return null

        (mBuf as Buffer).position(eocdPosition)
        // slice() starts at the current position but resets byte order to big-endian, so
        // little-endian is set again on the slice.
        val effectiveGuard = mBuf.slice()
        effectiveGuard.order(ByteOrder.LITTLE_ENDIAN)

        // Adds bufferStart to turn the buffer index into a file offset.
        return ZipEndRecord(effectiveGuard, bufferStart + eocdPosition)
    }

    fun ByteBuffer.checkLittleEndian() {
        require(order() == ByteOrder.LITTLE_ENDIAN) { "ByteBuffer byte order must be little endian" }
    }

    /**
     * Writes the value as four little-endian bytes at absolute index position() + 16, without
     * moving position. Values outside 0..2^32-1 throw. toInt keeps the bit pattern, so 4294967295
     * writes FF FF FF FF.
     */
    @JvmStatic
    fun ByteBuffer.putUint32LE(value: Long) {
        this.checkLittleEndian()
        val offset = position() + 16
        require(value in 0..4294967295L) { "uint32 value of out range: $value" }
        putInt(offset, value.toInt())
    }

    /**
     * Checks the manifest field by field and returns a PlayManifest only if every check passes.
     * Any exception, including JSON type errors and URI syntax errors, is replaced by the same
     * Invalid Google Play manifest error.
     */
    @JvmStatic
    fun parseGooglePlayManifest(expectedPackage: String, json: JSONObject): PlayManifest {
        try {
            // expectedPackage is checked before the JSON, so a bad argument is also reported as an
            // invalid manifest.
            checkManifest(PlayStoreLinks.isValidId(expectedPackage))

            val packageName = json.getBoundedString("package_name", 255)
            checkManifest(packageName == expectedPackage)

            // A blank title falls back to the package name.
            val titleValue = json.getBoundedString("title", 512).ifBlank { packageName }
            val versionName = json.getBoundedString("version_name", 256)
            val versionCode = getLongField("version_code", json)
            checkManifest(versionCode > 0)

            // isNull is true both for a missing key and for JSON null, so min_sdk is optional but
            // must be in 1..1000 when present.
            if (!json.isNull("min_sdk")) {
                val minSdk = getLongField("min_sdk", json)
                checkManifest(minSdk in 1L..1000L)
            }

            // An absent or null profile gives an empty type string, which must still pass the set
            // check. A present profile also needs sdk in 1..1000.
            val profile = if (json.isNull("profile")) null else json.getJSONObject("profile")
            val profileType = if (profile != null) profile.getBoundedString("", 32) else ""
            checkManifest(setOf("", "", "", "").contains(profileType))
            if (profile != null) {
                val profileSdk = getLongField("sdk", profile)
                checkManifest(profileSdk in 1L..1000L)
            }

            // files must be a JSON array, not null or another type, holding 1 to 256 entries.
            val filesArray = json.get("files") as? JSONArray
                ?: throw IllegalArgumentException("Invalid Google Play manifest")
            checkManifest(filesArray.length() in 1..256)

            val files = (0 until filesArray.length()).map { index ->
                parseManifestFile(filesArray.getJSONObject(index))
            }

            // Exactly one entry may be named base.apk, and all names must be distinct ignoring
            // case.
            checkManifest(files.count { it.name == "base.apk" } == 1)
            checkManifest(files.map { it.name.lowercase(Locale.ROOT) }.toSet().size == files.size)

            // The running total may reach 4 GiB. The check is written as a subtraction so it can't
            // overflow: with 3 GiB already counted, a 2 GiB file fails because only 1 GiB remains.
            var totalSize = 0L
            files.forEach { file ->
                checkManifest(file.size <= 4294967296L - totalSize)
                totalSize += file.size
            }

            return PlayManifest(
                packageName,
                titleValue,
                versionName,
                versionCode,
                files.toList(),
                totalSize,
            )
        } catch (e: Exception) {
            throw IllegalArgumentException("Invalid Google Play manifest")
        }
    }

    /**
     * The value must be a JSON string, not a number, with at most maxLength chars and no C0
     * control character or DEL. Anything else throws the manifest error.
     */
    fun JSONObject.getBoundedString(key: String, maxLength: Int): String {
        val value = get(key) as? String ?: throw IllegalArgumentException("Invalid Google Play manifest")
        checkManifest(value.length <= maxLength && value.none { it.code < 0x20 || it.code == 0x7f })
        return value
    }

    /**
     * Builds one file entry. The name must be base.apk or match PlayManifest.PATTERN and contain
     * no .., the URL must pass parseTrustedUri, and size must lie in 1..4 GiB.
     */
    fun parseManifestFile(file: JSONObject): PlayManifestFile {
        val name = file.getBoundedString("name", 160)
        checkManifest(name == "base.apk" || PlayManifest.PATTERN.matches(name))
        checkManifest(!name.contains(".."))

        val uri = parseTrustedUri(file.getBoundedString("url", 16_384))
        val size = getLongField("size", file)
        checkManifest(size in 1L..4_294_967_296L)

        // Both hashes are optional, but at least one must be present.
        val sha256 = file.getOptionalHash("sha256", 64)
        val sha1 = file.getOptionalHash("sha1", 40)
        checkManifest(sha256 != null || sha1 != null)
        // gzip must be the boolean false. A missing key, null, a string or true all fail.
        checkManifest(file.opt("gzip") == false)

        // A missing or null cookie becomes empty. Otherwise it is limited to printable ASCII from
        // space to tilde.
        val cookie = if (file.isNull("cookie")) "" else file.getBoundedString("cookie", 16_384)
        checkManifest(cookie.all { it in '\u0020'..'\u007e' })

        return PlayManifestFile(
            name,
            uri,
            size,
            sha256,
            sha1,
            cookie,
        )
    }

    /**
     * Missing or null keys give null. A present value must be a bounded string matching the
     * pattern built with hexLength, and it is returned lowercased, so uppercase hex is accepted.
     */
    fun JSONObject.getOptionalHash(key: String, hexLength: Int): String? {
        if (isNull(key)) return null
        val value = getBoundedString(key, hexLength)
        val hashPattern = Pattern.compile("" + hexLength + "}")
        checkManifest(hashPattern.matcher(value).matches())
        return value.lowercase(Locale.ROOT)
    }

    fun parseTrustedUri(value: String): URI {
        // Raw characters must be visible ASCII other than backslash, which also rules out spaces.
        val hasValidContent = value.length <= 16_384 &&
            value.all { it.code > 0x20 && it.code <= 0x7e && it != '\\' }
        checkManifest(hasValidContent)

        val uri = URI(value)
        // A URI without a host, such as an opaque or relative one, is rejected.
        val rawHost = uri.host ?: throw IllegalArgumentException("Invalid Google Play manifest")
        val host = rawHost.lowercase(Locale.ROOT)
        checkManifest(
            uri.scheme.equals("https", ignoreCase = true) &&
                uri.rawAuthority.equals(uri.host, ignoreCase = true) &&
                uri.rawFragment == null
        )
        checkManifest(
            host == "android.clients.google.com" || host == "play.googleapis.com" ||
                (host.endsWith("") && host.length > 9)
        )

        val rawPath = uri.rawPath
        checkManifest(!rawPath.isNullOrEmpty())
        val path = uri.path.orEmpty()
        val query = uri.query.orEmpty()
        // The decoded path and query are checked again, because percent-escapes can decode to
        // control characters.
        val requestPathAllowed = (path + query).all { it.code >= 0x20 && it.code != 0x7f }
        checkManifest(requestPathAllowed)
        return uri
    }

    /**
     * The single failure path shared by all manifest checks.
     */
    fun checkManifest(valid: Boolean) {
        if (!valid) {
            throw IllegalArgumentException("Invalid Google Play manifest")
        }
    }

    /**
     * Searches from index from. Returns null when nothing matches, and otherwise a RegexMatch over
     * this matcher and input.
     */
    @JvmStatic
    @JvmName("matchAt")
    fun Matcher.findNext(from: Int, input: CharSequence): RegexMatch? {
        if (!find(from)) return null
        return RegexMatch(this, input)
    }

    /**
     * dim 0 scales by the video height, 1 by the width, and 2 keeps scale as an absolute value.
     * The negative float max sentinel passes through unchanged, and any other dim returns it.
     * Scale 0.5 with height 720 gives 360.
     */
    fun scaleDimension(dim: Int, scale: Float, videoWidth: Int, videoHeight: Int): Float =
        when {
            scale == -3.4028235E38f -> -3.4028235E38f
            dim == 0 -> scale * videoHeight
            dim == 1 -> scale * videoWidth
            dim == 2 -> scale
            else -> -3.4028235E38f
        }

    /**
     * Pull-parses the XMP, requiring x:xmpmeta as the first event. Returns IcyData with the last
     * item list seen and the primary timestamp, or null when a description doesn't mark a motion
     * photo or no items are found. Descriptions and directory elements replace each other's items
     * in document order.
     */
    fun parseMotionPhotoXmp(xmpString: String): IcyData? {
        val xmpParser = XmlPullParserFactory.newInstance().newPullParser()
        xmpParser.setInput(StringReader(xmpString))

        xmpParser.next()
        if (!Comparators.isStartTag(xmpParser, "x:xmpmeta")) {
            throw DataParseException.fromParseError("Couldn't find xmp metadata", null)
        }

        var itemList: AbstractCollection<*> = ArrayBackedList.EMPTY
        var primaryItemPosition = -9223372036854775807L
        do {
            xmpParser.next()
            when {
                Comparators.isStartTag(xmpParser, "rdf:Description") -> {
                    var motionPhotoStatus: String? = null
                    for (tag in MOTION_PHOTO_TAGS) {
                        motionPhotoStatus = Comparators.getAttributeValue(xmpParser, tag)
                        if (motionPhotoStatus != null) break
                    }
                    // A missing flag, or one whose integer value isn't 1, ends parsing with null.
                    // Non-numeric text throws NumberFormatException.
                    if (motionPhotoStatus == null || motionPhotoStatus.toInt() != 1) {
                        return null
                    }
                    // Only the first timestamp attribute present counts; -1 means unset.
                    primaryItemPosition = -9223372036854775807L
                    for (tag in MOTION_PHOTO_TIMESTAMP_TAGS) {
                        val timestamp = Comparators.getAttributeValue(xmpParser, tag) ?: continue
                        val parsedTimestamp = timestamp.toLong()
                        if (parsedTimestamp != -1L) {
                            primaryItemPosition = parsedTimestamp
                        }
                        break
                    }
                    // Each description resets the list, so a description without an offset
                    // attribute clears items set earlier.
                    itemList = ArrayBackedList.EMPTY
                    for (tag in MICRO_VIDEO_OFFSET_TAGS) {
                        val videoLength = Comparators.getAttributeValue(xmpParser, tag) ?: continue
                        val videoStartPosition = videoLength.toLong()
                        // The offset value becomes the first field of the video item, which is
                        // paired with a JPEG item at zero.
                        itemList = ImageLoader.ofArray(2, arrayOf(
                            ElementPair(0L, 0L, "image/jpeg"),
                            ElementPair(videoStartPosition, 0L, "video/mp4")
                        ))
                        break
                    }
                }

                // Both directory spellings are read the same way, each with its own item prefix.
                Comparators.isStartTag(xmpParser, "Container:Directory") -> {
                    itemList = parseXmpDirectory(xmpParser, "Container", "Item")
                }

                Comparators.isStartTag(xmpParser, "GContainer:Directory") -> {
                    itemList = parseXmpDirectory(xmpParser, "GContainer", "GContainerItem")
                }
            }
        } while (!Comparators.isEndTag(xmpParser, "x:xmpmeta"))

        return if (itemList.isNotEmpty()) {
            IcyData(3, primaryItemPosition, itemList)
        } else null
    }

    /**
     * Reads items until the matching directory end tag. Any item lacking Mime or Semantic discards
     * the whole directory by returning an empty list. A missing Length or Padding counts as 0, and
     * non-numeric values throw.
     */
    fun parseXmpDirectory(
        xmpParser: XmlPullParser,
        containerPrefix: String,
        itemPrefix: String
    ): ArrayBackedList {
        val mediaItems = ImageLoader.builder()
        do {
            xmpParser.next()
            if (Comparators.isStartTag(xmpParser, "$containerPrefix:Item")) {
                val mimeType = Comparators.getAttributeValue(xmpParser, "$itemPrefix:Mime")
                val semantic = Comparators.getAttributeValue(xmpParser, "$itemPrefix:Semantic")
                val lengthString = Comparators.getAttributeValue(xmpParser, "$itemPrefix:Length")
                val paddingString = Comparators.getAttributeValue(xmpParser, "$itemPrefix:Padding")
                if (mimeType == null || semantic == null) {
                    return ArrayBackedList.EMPTY
                }
                val length = lengthString?.toLong() ?: 0L
                val padding = paddingString?.toLong() ?: 0L
                mediaItems.add(ElementPair(length, padding, mimeType))
            }
        } while (!Comparators.isEndTag(xmpParser, "$containerPrefix:Directory"))
        return mediaItems.build()
    }

    /**
     * Peeks without consuming; the first box must be ftyp with the heic major brand. When z is
     * false, true is returned right after that check. When z is true, boxes are skipped until an
     * mpvd header, leaving the peek position at its payload. Returns false at end of input or on a
     * size smaller than its header.
     */
    fun seekToMoov(
        x: ExtractorInput,
        z: Boolean
    ): Boolean {
        val ee = ByteReader(16)

        var checkingFtyp = true
        while (true) {
            ee.reset(8)
            // With allowEndOfInput true, a clean end before the header gives false instead of an
            // exception.
            if (!x.peekFully(ee.data, 0, 8, true)) return false
            var atomSize = ee.readUnsignedInt()
            val atomType = ee.readInt()

            val headerSize: Int
            if (atomSize == 1L) {
                // A size of 1 means a 64-bit size follows, so the limit grows to 16 to let the
                // reader reach it.
                if (!x.peekFully(ee.data, 8, 8, true)) return false
                ee.setLimit(16)
                atomSize = ee.readUnsignedLongToLong()
                headerSize = 16
            } else {
                headerSize = 8
            }

            if (atomSize < headerSize) return false

            // Payload length after the header. For ftyp at least 8 bytes must follow, so the brand
            // can be read.
            var remaining = (atomSize - headerSize).toInt()

            if (checkingFtyp) {
                // The first box must be "ftyp" with the "heic" major brand.
                if (atomType != 0x66747970 || remaining < 8) {
                    return false
                }
                ee.reset(4)
                x.peekFully(ee.data, 0, 4)
                if (ee.readInt() != 0x68656963) {
                    return false
                }
                if (z) {
                    // The brand's 4 bytes were already peeked, so only the rest of ftyp is
                    // skipped.
                    remaining -= 4
                    x.advancePeekPosition(remaining)
                    checkingFtyp = false
                    continue
                }
            } else if (atomType != 0x6d707664) {
                // Skips boxes until "mpvd".
                if (remaining != 0) {
                    x.advancePeekPosition(remaining)
                }
                continue
            }
            return true
        }
    }

    /**
     * Starts at syncBytes and checks a 4-byte packet header. When its adaptation field carries the
     * flag bit, it returns a 33-bit timestamp; every other path returns the same negative
     * sentinel.
     */
    fun readAudioTimestampUs(
        ee: ByteReader,
        syncBytes: Int,
        extractedId: Int,
    ): Long {
        ee.setPosition(syncBytes)

        if (ee.bytesLeft() < 5) return -9223372036854775807L

        val firstPayloadFourBytes = ee.readInt()
        // A set error bit, or an id in bits 8..20 that differs from extractedId, means no
        // timestamp.
        if ((firstPayloadFourBytes and 0x800000) != 0) return -9223372036854775807L
        if ((firstPayloadFourBytes and 0x1FFF00) shr 8 != extractedId) return -9223372036854775807L

        // Needs the adaptation flag, a length byte of at least 7, seven more bytes, and flag 0x10
        // in the next byte. The reads run left to right and stop at the first failing test.
        if ((firstPayloadFourBytes and 0x20) != 0 &&
            ee.readUnsignedByte() >= 7 &&
            ee.bytesLeft() >= 7 &&
            (ee.readUnsignedByte() and 0x10) == 16
        ) {
            val smoothStreamingHeader = ByteArray(6)
            ee.readBytes(smoothStreamingHeader, 0, 6)
            // Joins all 32 bits of the first four bytes with the top bit of the fifth, so bytes 00
            // 00 00 01 80 give 3.
            return ((smoothStreamingHeader[0].toLong() and 0xffL) shl 25) or
                ((smoothStreamingHeader[1].toLong() and 0xffL) shl 17) or
                ((smoothStreamingHeader[2].toLong() and 0xffL) shl 9) or
                ((smoothStreamingHeader[3].toLong() and 0xffL) shl 1) or
                ((smoothStreamingHeader[4].toLong() and 0xffL) shr 7)
        }
        return -9223372036854775807L
    }

    /**
     * Walks the file's top-level boxes from offset 0 with the same size rules as readBoxes, where
     * a size of 0 runs to end of file. Returns null when a header or box extends past the file
     * end.
     */
    fun readBoxList(file: RandomAccessFile): List<BoxHeader>? {
        val fileLength = file.length()
        val boxes = mutableListOf<BoxHeader>()
        var offset = 0L

        val header = ByteArray(16)

        while (offset < fileLength) {
            if (offset + 8 > fileLength) return null

            // Seeks for every box, because the previous step read only that box's header.
            file.seek(offset)
            file.readFully(header, 0, 8)

            var size = readUint32BE(header, 0)
            val type = String(header, 4, 4, Charsets.US_ASCII)
            val headerSize: Int

            if (size == 1L) {
                if (offset + 16 > fileLength) return null

                file.readFully(header, 8, 8)
                size = readUint64BE(header, 8)
                headerSize = 16
            } else {
                if (size == 0L) size = fileLength - offset
                headerSize = 8
            }

            if (size < headerSize) return null

            val end = offset + size
            if (end > fileLength) return null

            boxes += BoxHeader(
                headerSize = headerSize,
                offset = offset,
                size = size,
                type = type,
            )

            offset = end
        }

        return boxes
    }

    /**
     * Walks container boxes in data[start, end) recursively and shifts, in place, every chunk
     * offset at or after embedStart by embedSize. An stco entry of 5000 with embedStart 4000 and
     * embedSize 1200 becomes 6200. Returns false on malformed boxes, a table larger than its box,
     * or a 32-bit entry that would exceed 2^32-1; tables already rewritten stay changed.
     */
    fun adjustChunkOffsets(data: ByteArray, start: Int, end: Int, embedStart: Long, embedSize: Long): Boolean {
        val boxes = readBoxes(data, start, end) ?: return false
        for (box in boxes) {
            val payloadStart = box.offset.toInt() + box.headerSize
            when (box.type) {
                "co64", "stco" -> Unit
                "mdia", "minf", "moov", "stbl", "trak" -> {
                    if (!adjustChunkOffsets(data, payloadStart, box.end().toInt(), embedStart, embedSize)) {
                        return false
                    }
                    continue
                }
                else -> continue
            }
            val is64Bit = box.type == ""
            val entrySize = if (is64Bit) 8 else 4
            // Entries begin 8 bytes into the payload, after the version/flags word and the 4-byte
            // entry count.
            val tableStart = payloadStart + 8
            if (box.end() < tableStart) return false
            val count = readUint32BE(data, payloadStart + 4)
            // Computed in Long because count is a Long, so a huge count can't wrap the bound.
            if (entrySize * count + tableStart > box.end()) return false
            for (i in 0 until count.toInt()) {
                val position = i * entrySize + tableStart
                val chunkOffset = if (is64Bit) readUint64BE(data, position) else readUint32BE(data, position)
                if (chunkOffset >= embedStart) {
                    val adjusted = chunkOffset + embedSize
                    if (!is64Bit && adjusted > 4294967295L) return false
                    writeBigEndian(adjusted, data, position, entrySize)
                }
            }
        }
        return true
    }

    /**
     * Shifts the 64-bit base data offset of each selected header inside each traf of one moof box,
     * when that offset is at or after embedStart. Returns false if the boxes don't parse or a
     * header is too short.
     */
    fun adjustTrafOffsets(moofData: ByteArray, embedStart: Long, embedSize: Long): Boolean {
        val boxes = readBoxes(moofData, getBoxHeaderSize(moofData), moofData.size)
            ?: return false
        val trafs = boxes.filter { it.type == "traf" }

        for (traf in trafs) {
            val trafChildren = readBoxes(
                data = moofData,
                start = traf.offset.toInt() + traf.headerSize,
                end = traf.end().toInt(),
            ) ?: return false
            val tfhds = trafChildren.filter { it.type == "" }

            for (tfhd in tfhds) {
                val tfhdData = tfhd.offset.toInt() + tfhd.headerSize
                if (tfhd.end() < tfhdData + 8) return false

                // Flag 0x1: base data offset present.
                val flags = readUint32BE(moofData, tfhdData)
                // Headers without a base data offset need no change.
                if ((flags and 0x1L) == 0L) continue

                if (tfhd.end() < tfhdData + 16) return false

                // The offset sits 8 bytes into the header payload.
                val baseOff = readUint64BE(moofData, tfhdData + 8)
                if (baseOff >= embedStart) {
                    writeBigEndian(baseOff + embedSize, moofData, tfhdData + 8, 8)
                }
            }
        }
        return true
    }

    /**
     * Writes the low size bytes of value, most significant first. 0x0102 with size 4 writes 00 00
     * 01 02.
     */
    fun writeBigEndian(value: Long, target: ByteArray, offset: Int, size: Int) {
        for (i in 0 until size) {
            target[offset + i] = (value shr ((size - 1 - i) * 8)).toByte()
        }
    }

    /**
     * Shifts the offsets stored in each tfra entry of one mfra box by embedSize when they are at
     * or after embedStart. Each entry holds a time and an offset, 8 bytes each in version 1 and 4
     * otherwise, followed by three counters whose widths come from the lengths word. Returns false
     * on a parse failure, a table past its box, or a 32-bit overflow.
     */
    fun adjustTfraOffsets(mfraData: ByteArray, embedStart: Long, embedSize: Long): Boolean {
        val boxes = readBoxes(mfraData, getBoxHeaderSize(mfraData), mfraData.size)
            ?: return false
        val tfras = boxes.filter { it.type == "tfra" }

        for (tfra in tfras) {
            val dataPos = tfra.offset.toInt() + tfra.headerSize
            if (tfra.end() < dataPos + 16) return false

            val version = mfraData[dataPos].toInt()
            val lengths = readUint32BE(mfraData, dataPos + 8)
            // Each 2-bit field holds width minus one, so a lengths word of 0 gives 3 bytes of
            // counters.
            val sizeLength = ((lengths shr 4 and 3L) + 1 + // traf_number_size
                    (lengths shr 2 and 3L) + 1 + // trun_number_size
                    (lengths and 3L) + 1).toInt() // sample_number_size
            val count = readUint32BE(mfraData, dataPos + 12)
            // Version 0 with lengths 0 gives 4 * 2 + 3 = 11 bytes per entry.
            val entrySize = (if (version == 1) 8 else 4) * 2 + sizeLength

            if (entrySize * count + dataPos + 16 > tfra.end()) return false

            for (i in 0 until count.toInt()) {
                // Skips the time field to reach the offset field of entry i. With 11-byte entries,
                // entry 2's offset is at dataPos + 16 + 22 + 4.
                val offPos = i * entrySize + dataPos + 16 + (if (version == 1) 8 else 4)
                val timeOff =
                    if (version == 1) readUint64BE(mfraData, offPos) else readUint32BE(mfraData, offPos)

                if (timeOff >= embedStart) {
                    val newOff = timeOff + embedSize
                    if (version != 1 && newOff > 0xFFFFFFFFL) return false

                    writeBigEndian(newOff, mfraData, offPos, (if (version == 1) 8 else 4))
                }
            }
        }
        return true
    }

    /**
     * Rebuilds moov with a cover placed in the user-data child picked by type. That child's meta
     * box is rebuilt through embedCoverArt, or a new meta is created, and the child is replaced in
     * place or appended when absent. Returns null if any level fails to parse.
     */
    fun embedCoverInMoov(moovPayload: ByteArray, jpegData: ByteArray): ByteArray? {
        val children = readBoxes(moovPayload, getBoxHeaderSize(moovPayload), moovPayload.size)
            ?: return null
        val userDataChild = children.firstOrNull { it.type == "" }
        val userDataBytes = userDataChild?.let {
            moovPayload.copyOfRange(it.offset.toInt(), it.end().toInt())
        }
        val out = ByteArrayOutputStream()
        // Without a user-data child, the payload is just a fresh meta box.
        val userDataPayload: ByteArray? = if (userDataBytes == null) {
            embedCoverArt(null, jpegData)?.let {
                out.write(it)
                out.toByteArray()
            }
        } else {
            run {
                val userDataChildren = readBoxes(userDataBytes, getBoxHeaderSize(userDataBytes), userDataBytes.size)
                    ?: return@run null
                val metaChild = userDataChildren.firstOrNull { it.type == "meta" }
                // Other user-data children are copied byte for byte in their original order.
                for (child in userDataChildren) {
                    if (child === metaChild) {
                        val newMeta = embedCoverArt(
                            userDataBytes.copyOfRange(child.offset.toInt(), child.end().toInt()),
                            jpegData
                        ) ?: return@run null
                        out.write(newMeta)
                    } else {
                        out.write(userDataBytes, child.offset.toInt(), child.size.toInt())
                    }
                }
                if (metaChild == null) {
                    val newMeta = embedCoverArt(null, jpegData) ?: return@run null
                    out.write(newMeta)
                }
                out.toByteArray()
            }
        }
        if (userDataPayload == null) return null
        val userDataBox = makeBox("", userDataPayload)
        val moovOut = ByteArrayOutputStream()
        for (child in children) {
            if (child === userDataChild) {
                moovOut.write(userDataBox)
                continue
            }
            moovOut.write(moovPayload, child.offset.toInt(), child.size.toInt())
        }
        if (userDataChild == null) {
            moovOut.write(userDataBox)
        }
        // The caller must still shift media offsets by the change in size.
        return makeBox("moov", moovOut.toByteArray())
    }

    /**
     * Builds an ID3 tag carrying one APIC frame. The frame holds text encoding 0, the image/jpeg
     * MIME type, picture type 3 (front cover), an empty description, then the JPEG bytes.
     */
    fun buildId3Tag(jpegData: ByteArray): ByteArray {
        val pictureStream = ByteArrayOutputStream()
        pictureStream.write(0)
        pictureStream.write("image/jpeg".toByteArray(Charsets.US_ASCII))
        pictureStream.write(0)
        pictureStream.write(3)
        pictureStream.write(0)
        pictureStream.write(jpegData)
        val picture = pictureStream.toByteArray()
        val frameStream = ByteArrayOutputStream()
        frameStream.write("APIC".toByteArray(Charsets.US_ASCII))
        // The frame size is written as a plain 32-bit big-endian value, followed by two zero flag
        // bytes.
        frameStream.write(toUint32Bytes(picture.size.toLong()))
        frameStream.write(byteArrayOf(0, 0))
        frameStream.write(picture)
        val frame = frameStream.toByteArray()
        // Frames of 2^28 bytes or more are rejected, which keeps the size within 28 bits.
        require(frame.size < 268435456) { "Cover too large" }
        val tagStream = ByteArrayOutputStream()
        tagStream.write("".toByteArray(Charsets.US_ASCII))
        tagStream.write(byteArrayOf())
        val length = frame.size
        tagStream.write(byteArrayOf())
        tagStream.write(frame)
        return tagStream.toByteArray()
    }

    /**
     * Writes file plus the cover to output, returning false for an empty JPEG. With z, an input
     * already starting with the marker also gives false. Without z, the MP4 path gives false for
     * unparseable boxes, zero or several moov boxes, a moov over 64 MiB, or a failed offset
     * adjustment.
     */
    fun writeWithCover(file: File, jpegData: ByteArray, output: File, z: Boolean): Boolean {
        if (jpegData.isEmpty()) return false
        if (z) {
            BufferedInputStream(FileInputStream(file), 8192).use { input ->
                input.mark(3)
                val header = ByteArray(3)
                if (input.read(header) == 3 && String(header, Charsets.US_ASCII) == "") {
                    return false
                }
                input.reset()
                FileOutputStream(output).use { out ->
                    out.write(buildId3Tag(jpegData))
                    input.copyTo(out, 65536)
                }
                return true
            }
        }
        RandomAccessFile(file, "").use { raf ->
            val boxes = readBoxList(raf) ?: return false
            // singleOrNull also rejects files with more than one moov.
            val moov = boxes.singleOrNull { it.type == "moov" } ?: return false
            val moovOffset = moov.offset
            val moovSize = moov.size
            if (moovSize > 67108864L) return false
            val moovBytes = ByteArray(moovSize.toInt())
            raf.seek(moovOffset)
            raf.readFully(moovBytes)
            val newMoov = embedCoverInMoov(moovBytes, jpegData) ?: return false
            // delta is how much moov grew. 2000 bytes becoming 2500 gives 500, and a chunk offset
            // of 10000 beyond the old moov end moves to 10500.
            val delta = (newMoov.size - moovSize.toInt()).toLong()
            // Only offsets at or after the old moov end move, since data before moov keeps its
            // position.
            if (!adjustChunkOffsets(newMoov, 0, newMoov.size, moov.end(), delta)) return false
            FileOutputStream(output).use { out ->
                for (box in boxes) {
                    if (box === moov) {
                        out.write(newMoov)
                        continue
                    }
                    val offset = box.offset
                    val type = box.type
                    var remaining = box.size
                    // Fragments after moov are loaded whole, up to 16 MiB, to rewrite their base
                    // offsets. mfra is handled the same way wherever it sits.
                    if (offset > moovOffset && type == "moof") {
                        if (remaining > 16777216L) return false
                        val data = ByteArray(remaining.toInt())
                        raf.seek(offset)
                        raf.readFully(data)
                        if (!adjustTrafOffsets(data, moov.end(), delta)) return false
                        out.write(data)
                    } else if (type == "mfra") {
                        if (remaining > 16777216L) return false
                        val data = ByteArray(remaining.toInt())
                        raf.seek(offset)
                        raf.readFully(data)
                        if (!adjustTfraOffsets(data, moov.end(), delta)) return false
                        out.write(data)
                    } else {
                        // Other boxes are streamed in 64 KiB pieces, and a file shorter than its
                        // boxes claim throws EOFException.
                        val buffer = ByteArray(65536)
                        raf.seek(offset)
                        while (remaining > 0L) {
                            val read = raf.read(buffer, 0, minOf(65536L, remaining).toInt())
                            if (read < 0) throw EOFException()
                            out.write(buffer, 0, read)
                            remaining -= read.toLong()
                        }
                    }
                }
            }
            return true
        }
    }

    /**
     * Decodes the first audio track with MediaCodec and writes MP3 to output through encodeToMp3.
     * Throws error_no_audio_track when no track has an audio MIME type. The codec is stopped and
     * released, and the extractor released, even on failure; codec errors during cleanup are
     * ignored.
     */
    @JvmStatic
    fun convertToMp3(input: File, output: File, bitrate: Int, handle: ConnectionController, listener: UnaryFunction) {
        val extractor = MediaExtractor()
        var codec: MediaCodec? = null
        try {
            extractor.setDataSource(input.absolutePath)
            val trackIndex = (0 until extractor.trackCount).firstOrNull {
                (extractor.getTrackFormat(it).getString("mime") ?: "").startsWith("audio/")
            } ?: throw ResolverException(R.string.error_no_audio_track)
            extractor.selectTrack(trackIndex)
            val trackFormat = extractor.getTrackFormat(trackIndex)
            // Without durationUs, 0 is passed and progress reporting is skipped.
            val durationUs = if (trackFormat.containsKey("durationUs")) trackFormat.getLong("durationUs") else 0L
            val decoder = MediaCodec.createDecoderByType(trackFormat.getString("mime")!!)
            codec = decoder
            decoder.configure(trackFormat, null, null, 0)
            decoder.start()
            // use closes the buffered stream, flushing it, whether encoding returns or throws.
            BufferedOutputStream(FileOutputStream(output)).use { stream ->
                encodeToMp3(decoder, extractor, stream, bitrate, durationUs, handle, listener)
            }
        } finally {
            codec?.let {
                runCatching { it.stop() }
                runCatching { it.release() }
            }
            extractor.release()
        }
    }

    /**
     * Runs the feed-and-drain loop until the decoder signals end of stream. Each PCM buffer is
     * encoded with LAME, and progress is reported as a 0..100 percentage when it changes.
     * handle.ensureActive runs at the top of every iteration, so it can stop the loop between
     * buffers.
     */
    fun encodeToMp3(
        codec: MediaCodec,
        extractor: MediaExtractor,
        stream: BufferedOutputStream,
        bitrate: Int,
        durationUs: Long,
        handle: ConnectionController,
        listener: UnaryFunction,
    ) {
        val info = MediaCodec.BufferInfo()
        var samples = ShortArray(0)
        var encoder: Mp3Encoder? = null
        var lastProgress = -1
        var inputDone = false
        var channelCount = 0
        while (true) {
            handle.ensureActive()
            if (!inputDone) {
                // Waits up to 10 ms for an input buffer. If none is free, the loop goes straight
                // to draining output.
                val inputIndex = codec.dequeueInputBuffer(10000L)
                if (inputIndex >= 0) {
                    val inputBuffer = codec.getInputBuffer(inputIndex)!!
                    val sampleSize = extractor.readSampleData(inputBuffer, 0)
                    // A negative sample size means the extractor is exhausted, so an empty
                    // end-of-stream buffer is queued once.
                    if (sampleSize < 0) {
                        codec.queueInputBuffer(inputIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
                        inputDone = true
                    } else {
                        codec.queueInputBuffer(inputIndex, 0, sampleSize, extractor.sampleTime, 0)
                        extractor.advance()
                    }
                }
            }
            val outputIndex = codec.dequeueOutputBuffer(info, 10000L)
            // The encoder is created only once the real PCM format is known. Output buffers that
            // arrive earlier are released unencoded.
            if (outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                val outputFormat = codec.outputFormat
                // Only 16-bit PCM output is supported.
                if (outputFormat.containsKey("pcm-encoding") && outputFormat.getInteger("pcm-encoding") != 2) {
                    throw ResolverException(R.string.error_mp3_convert)
                }
                channelCount = outputFormat.getInteger("channel-count")
                // Channels are capped at 2, since the downmix below keeps only the first two.
                encoder = Mp3Encoder(
                    outputFormat.getInteger("sample-rate"),
                    if (channelCount <= 2) channelCount else 2,
                    bitrate
                )
                continue
            }
            if (outputIndex >= 0) {
                if (info.size > 0 && encoder != null) {
                    val outputBuffer = codec.getOutputBuffer(outputIndex)!!
                    // Decoded PCM is in native byte order, and position and limit restrict the
                    // view to the valid region.
                    val buffer = outputBuffer.order(ByteOrder.nativeOrder())
                    (buffer as Buffer).position(info.offset)
                    (buffer as Buffer).limit(info.offset + info.size)
                    val sampleCount = info.size / 2
                    // The sample array only grows and is reused across buffers.
                    if (samples.size < sampleCount) {
                        samples = ShortArray(sampleCount)
                    }
                    buffer.asShortBuffer().get(samples, 0, sampleCount)
                    // channelCount is non-zero here, because the encoder exists only after the
                    // format change set it.
                    val frameCount = sampleCount / channelCount
                    // Keeps only the first two channels of multichannel audio.
                    if (channelCount > 2) {
                        for (frame in 0 until frameCount) {
                            // target never exceeds source, so compacting in place reads each frame
                            // before overwriting it. With 6 channels, frame 1 copies samples 6 and
                            // 7 to slots 2 and 3.
                            val target = frame * 2
                            val source = frame * channelCount
                            samples[target] = samples[source]
                            samples[target + 1] = samples[source + 1]
                        }
                    }
                    val left = IntArray(frameCount)
                    val right = IntArray(frameCount)
                    for (frame in 0 until frameCount) {
                        val channels = encoder.refCount
                        // Shifts each 16-bit sample into the top of a 32-bit int. For mono, the
                        // left value is copied to the right channel.
                        var sample = samples[frame * channels].toInt() shl 16
                        left[frame] = sample
                        if (channels == 2) {
                            sample = samples[frame * 2 + 1].toInt() shl 16
                        }
                        right[frame] = sample
                    }
                    val lame = encoder.lock as Lame
                    val flags = encoder.payload as LameGlobalFlags
                    // The output buffer grows to frameCount * 5 / 4 + 7200 bytes, so 1152 frames
                    // need 8640.
                    val required = frameCount * 5 / 4 + 7200
                    if ((encoder.extra as ByteArray).size < required) {
                        encoder.extra = ByteArray(required)
                    }
                    val output = encoder.extra as ByteArray
                    val encoded = lame.lame_encode_buffer_int(flags, left, right, frameCount, output, 0, output.size)
                    // A negative return from LAME aborts with IllegalStateException.
                    check(encoded >= 0) { "MP3 encoding failed: $encoded" }
                    stream.write(encoder.extra as ByteArray, 0, encoded)
                    if (durationUs > 0L) {
                        // Progress compares the buffer's presentation time with the track
                        // duration, clamped to 0..100; 30 s into a 120 s track reports 25.
                        val progress = (info.presentationTimeUs * 100 / durationUs).toInt().coerceIn(0, 100)
                        if (progress != lastProgress) {
                            listener.b(progress)
                            lastProgress = progress
                        }
                    }
                }
                codec.releaseOutputBuffer(outputIndex, false)
                if ((info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    // End of stream before any format change means nothing was decoded, which is
                    // reported as error_mp3_convert.
                    if (encoder == null) {
                        throw ResolverException(R.string.error_mp3_convert)
                    }
                    val lame = encoder.lock as Lame
                    val flags = encoder.payload as LameGlobalFlags
                    if ((encoder.extra as ByteArray).size < 7200) {
                        encoder.extra = ByteArray(7200)
                    }
                    val output = encoder.extra as ByteArray
                    // Flushing writes the encoder's remaining frames into a buffer of at least
                    // 7200 bytes before the encoder is closed.
                    val flushed = lame.lame_encode_flush(flags, output, 0, output.size)
                    if (flushed > 0) {
                        stream.write(encoder.extra as ByteArray, 0, flushed)
                    }
                    lame.lame_close(flags)
                    return
                }
            }
        }
    }
}
