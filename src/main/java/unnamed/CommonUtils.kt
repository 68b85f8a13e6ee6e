/*
 * Gathers unrelated helpers: an abstract base for building typefaces from font resources, plus
 * static utilities for HTTP fetching with manual redirect and cookie handling, seek-table and
 * ASN.1 value decoding, set and map equality, transaction dispatch and small UI builders. The
 * instance side only chooses and loads fonts; subclasses supply the two abstract factories, and
 * the open methods give default behaviour. The companion methods are independent of one another
 * except for a few chains: fetchPage goes through openConnectionFollowingRedirects,
 * runTransactionSuspending uses resolveCoroutineScope, and safeToString and clearCookies rely on
 * toFailure and identityHex. Process-wide state is limited to the mutable nullable companion
 * fields and the platform CookieManager singleton, which several methods read and write.
 */
package unnamed

import android.content.res.Resources
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.SystemClock
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.webkit.CookieManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import app.hedgehog.grabber.R
import app.hedgehog.grabber.ui.BaseActivity
import app.hedgehog.grabber.ui.MediaPlayerActivity
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.math.BigInteger
import java.net.HttpURLConnection
import java.net.URI
import java.net.URL
import java.net.URLEncoder
import java.nio.ByteBuffer
import java.nio.charset.Charset
import java.util.Arrays
import java.util.Collections
import java.util.Locale
import java.util.Objects
import java.util.SortedSet
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext

abstract class CommonUtils {

    init {
        ConcurrentHashMap<Any, Any>()
    }

    abstract fun createFromFontFamilyEntry(activity: MediaPlayerActivity, entry: FontFamilyEntry, resources: Resources): Typeface?

    abstract fun createFromFontInfo(activity: MediaPlayerActivity, fonts: Array<FontInfoEntry>): Typeface?

    open fun createTypefaceFromFile(activity: MediaPlayerActivity, resources: Resources, i: Int, s: String): Typeface? {
        // The temporary file exists only for the length of this call and is deleted on every exit
        // path: after a failed copy, after loading, after a RuntimeException (turned into null),
        // and before any other Throwable is rethrown. If no temp file can be created, null is
        // returned before any copying starts.
        val file = MediaUtils2.createFontTempFile(activity) ?: return null
        try {
            if (!MediaUtils2.copyRawResourceToFile(file, resources, i)) {
                file.delete()
                return null
            }
            // Typeface.createFromFile reads the file while building the typeface, so the file can
            // be removed right after this call.
            val typeface = Typeface.createFromFile(file.path)
            file.delete()
            return typeface
        } catch (e: RuntimeException) {
            file.delete()
            return null
        } catch (th2: Throwable) {
            file.delete()
            throw th2
        }
    }

    /**
     * Returns the entry closest to weight 400, where a weight step costs 2 and italic costs 1, so
     * an upright face always beats an italic one of the same weight. Example: weight 400 italic
     * scores 1 and weight 500 upright scores 200, so the 400 italic face wins. Ties keep the
     * earlier entry because the comparison is strict. An empty array yields null.
     */
    open fun pickBestFont(fonts: Array<FontInfoEntry>): FontInfoEntry? {
        var best: FontInfoEntry? = null
        var bestScore = Int.MAX_VALUE
        for (font in fonts) {
            val score = (Math.abs(font.weight - 400) * 2) + if (font.italic) 1 else 0
            if (best == null || bestScore > score) {
                best = font
                bestScore = score
            }
        }
        return best
    }

    /**
     * This default always throws, so only subclasses that override it may be given this call.
     */
    open fun createFromFontInfoWithFallback(activity: MediaPlayerActivity, list: List<*>): Typeface? {
        throw IllegalStateException("createFromFontInfoWithFallback must only be called on API 29+")
    }

    companion object {
        @JvmField
        val EMPTY_BYTES: ByteArray = ByteArray(0)

        /** The value clamped to the int range. */
        @JvmStatic
        fun saturatedCast(value: Long): Int = value.coerceIn(Int.MIN_VALUE.toLong(), Int.MAX_VALUE.toLong()).toInt()

        @JvmField
        var fontCache: LocaleInfo? = null

        @JvmField
        var pendingError: Country? = null

        @JvmField
        var sharedConfig: HedgehogGrabberHelper? = null

        @JvmField
        val NO_OWNER_MARKER: NamedMarker = NamedMarker("NO_OWNER", 6)

        @JvmStatic
        fun compressedOrNull(input: ExtractorInput, z: Boolean, z1: Boolean): EntryTimeline? {
            // Picks the predicate: z false gives NO_DATA_PREDICATE, z and z1 both true give
            // LIMITED_DATA_PREDICATE, and z true with z1 false leaves it null.
            var predicate: FramePredicate? = null
            if (!z) {
                predicate = TagDecoder.NO_DATA_PREDICATE
            } else if (z1) {
                predicate = TagDecoder.LIMITED_DATA_PREDICATE
            }
            var container: EntryTimeline? = TagPeeker(0).peek(input, predicate, 0)
            // A peek result with no entries is treated the same as no result, so callers only ever
            // get null or a non-empty timeline.
            if (container == null || container.entries.size == 0) {
                container = null
            }
            return container
        }

        @JvmStatic
        fun runInTransaction(database: TransactionDatabase, suspendingTransaction: Boolean, readTransaction: Boolean, block: Function1<*, *>): Any? {
            // The checks run in order: the database must be usable first, and in compat mode a
            // call from outside a transaction whose transactionMarker is still set is rejected
            // before any blocking work starts.
            database.assertUsable()
            if (database.usesCompatMode() && !database.inTransaction() && database.transactionMarker.get() != null) {
                throw IllegalStateException("Cannot access database on a different coroutine context inherited from a suspending transaction.")
            }
            // Blocks the calling thread until the transaction task finishes and returns whatever
            // that task produces.
            return BlockingRunner.runBlocking(BlockingTransactionTask(null, block, database, suspendingTransaction, readTransaction))
        }

        @JvmStatic
        suspend fun runTransactionSuspending(database: TransactionDatabase, readTransaction: Boolean, block: TransactionBlock): Any? {
            // An already open compat-mode database that is inside a transaction runs the block
            // directly through runCompatTransaction, without switching coroutine context.
            if (database.usesCompatMode() && database.isOpen() && database.inTransaction()) {
                val compatTask = CompatTransactionTask(null, block, database, readTransaction)
                return database.runCompatTransaction(readTransaction, compatTask)
            }
            // Every other case switches to the context from resolveCoroutineScope and runs the
            // block there through withContext.
            val coroutineContext = resolveCoroutineScope(database)
            val contextTask = ContextTransactionTask(null, block, database, readTransaction)
            return MemoryUtils.withContext(coroutineContext, contextTask)
        }

        @JvmStatic
        @Throws(IOException::class)
        fun fetchPage(url: String, useCookies: (String) -> Boolean, maxBytes: Int, headers: Map<String, String>): PageResponse {
            // Redirects, cookies and the request method are handled by
            // openConnectionFollowingRedirects. The caller's headers are applied in its configure
            // callback, which runs again on each redirect hop, so every hop carries them.
            val connection = openConnectionFollowingRedirects(url, null, useCookies) { request ->
                for ((key, value) in headers) {
                    request.setRequestProperty(key, value)
                }
            }
            try {
                val responseCode = connection.responseCode
                // Status 400 and above reads the error stream so that error pages are returned
                // rather than thrown. That stream can be null, in which case the body is empty.
                val input = if (responseCode >= 400) connection.errorStream else connection.inputStream
                val stream = ByteArrayOutputStream()
                input?.use { source ->
                    val buffer = ByteArray(8192)
                    while (true) {
                        val read = source.read(buffer)
                        if (read < 0) {
                            break
                        }
                        // The limit is checked before each chunk is written. Example: with
                        // maxBytes 10000, 8192 bytes already stored and a further read of 2000,
                        // the total of 10192 throws and nothing more is written.
                        if (stream.size() + read > maxBytes) {
                            throw IOException("Page too large")
                        }
                        stream.write(buffer, 0, read)
                    }
                }
                // The body is always decoded as UTF-8, whatever the charset the server declares.
                // connection.url is the final URL after any redirects that were followed.
                return PageResponse(stream.toString(Charsets.UTF_8.name()), responseCode, connection.url.toString())
            } finally {
                // Runs on success and on every exception, including the size-limit IOException.
                connection.disconnect()
            }
        }

        @JvmStatic
        fun parseSeekTable(ee: ByteReader): MultiTypeHolder {
            // One leading byte is skipped, then a 24-bit length counts the table bytes that
            // follow. The end position is recorded at this point so the reader can be moved to it
            // afterwards.
            ee.skipBytes(1)
            val remainingSeekTableLength = ee.readUnsignedInt24()
            val remainingSeekTableStartPosition = ee.position.toLong() + remainingSeekTableLength
            // Each seek point takes 18 bytes: an 8-byte sample number, an 8-byte offset and 2
            // skipped bytes. Example: a length of 56 gives 3 points, and the 2 leftover bytes are
            // consumed by the final skip.
            val pointCount = remainingSeekTableLength / 18
            var sampleNumbers = LongArray(pointCount)
            var offsets = LongArray(pointCount)
            for (index in 0 until pointCount) {
                val sampleNumber = ee.readLong()
                // A sample number of -1 ends the points early. The arrays are cut to the entries
                // read so far, and the rest of the table is skipped below.
                if (sampleNumber == -1L) {
                    sampleNumbers = sampleNumbers.copyOf(index)
                    offsets = offsets.copyOf(index)
                    break
                }
                sampleNumbers[index] = sampleNumber
                offsets[index] = ee.readLong()
                ee.skipBytes(2)
            }
            // Moves the reader to the recorded table end whatever the loop consumed, whether it
            // stopped early or the length was not a multiple of 18.
            ee.skipBytes((remainingSeekTableStartPosition - ee.position).toInt())
            return MultiTypeHolder(sampleNumbers, offsets)
        }

        @JvmStatic
        fun getSystemPropertyLong(key: String, defaultValue: Long, minValue: Long, maxValue: Long): Long {
            val value = try {
                System.getProperty(key)
            } catch (e: SecurityException) {
                null
            }
            // The default is returned without any range check. Only a value actually present must
            // parse as a Long and lie within minValue..maxValue, and otherwise an
            // IllegalStateException is thrown.
            if (value == null) {
                return defaultValue
            }
            val p2longValue = value.toLongOrNull()
                ?: throw IllegalStateException("System property \'$key\' has unrecognized value \'$value\'".toString())
            val i = p2longValue
            if (minValue > i || i > maxValue) {
                throw IllegalStateException("System property \'$key\' should be in range $minValue..$maxValue, but is \'$i\'".toString())
            }
            return i
        }

        @JvmStatic
        fun getSystemPropertyInt(defaultValue: Int, flags: Int, key: String): Int {
            // The lower bound is always 1. The upper bound is Int.MAX_VALUE when bit 8 of flags is
            // set and 2097150 otherwise, and the checked Long is then narrowed to Int.
            return getSystemPropertyLong(key, defaultValue.toLong(), 1L, if ((flags and 8) != 0) Int.MAX_VALUE.toLong() else 2097150L).toInt()
        }

        @JvmStatic
        fun throwOnFailure(value: Any?) {
            // Failure2 is the wrapper that toFailure creates. Any other value, null included,
            // passes through without effect.
            if (value is Failure2) {
                throw value.exception
            }
        }

        @JvmStatic
        fun toCssRgba(color: Int): String {
            // Locale.US keeps the decimal point a dot. Example: 0x80FF0000 gives
            // "rgba(255,0,0,0.502)", since the alpha is 128/255.
            return String.format(
                Locale.US,
                "rgba(%d,%d,%d,%.3f)",
                Color.red(color),
                Color.green(color),
                Color.blue(color),
                Color.alpha(color) / 255.0
            )
        }

        @JvmStatic
        fun safeToString(yq1: Dispatcher2): String {
            // A DispatchedResumer uses its own toString. Anything else is formatted as its
            // toString plus "@" and its identity hash in hex.
            if (yq1 is DispatchedResumer) {
                return yq1.toString()
            }
            val result: Any = try {
                "$yq1@${identityHex(yq1)}"
            } catch (var3: Throwable) {
                toFailure(var3)
            }
            // If toString threw, result holds a Failure2, and the class name is used in place of
            // toString. Either way the string ends with the identity hash.
            return (if (ResultUtils.exceptionOrNull(result) != null) yq1.javaClass.name + "@" + identityHex(yq1) else result) as String
        }

        @JvmStatic
        fun getQueryParameter(url: String, paramName: String): String? {
            // Entries are split on ';', not '&', and the first one whose trimmed name matches
            // wins. Example: "a=1; b = 2" with "b" gives "2". An entry without '=' uses the whole
            // entry as its name and yields "".
            for (query in url.split(';')) {
                val value = query.substringAfter('=', "").trim()
                if (query.substringBefore('=').trim() == paramName) {
                    return value
                }
            }
            return null
        }

        @JvmStatic
        fun mapCapacity(expectedSize: Int): Int {
            // Below 3 the capacity is one more than the size, after negative sizes are rejected.
            // Larger sizes are divided by 0.75 and rounded up: 12 gives 16 and 13 gives 18. Sizes
            // from 2^30 upward give Int.MAX_VALUE.
            if (expectedSize < 3) {
                BaseTag.checkNonnegative(expectedSize, "expectedSize")
                return expectedSize + 1
            }
            return if (expectedSize < 1073741824) Math.ceil(expectedSize / 0.75).toInt() else Int.MAX_VALUE
        }

        @JvmStatic
        fun clearCookies(hosts: List<String>) {
            try {
                val manager = CookieManager.getInstance()
                for (host in hosts) {
                    // Cookie names are read from the https URL of the host, and a missing cookie
                    // string is treated as empty. Only the names are kept, and blank fragments
                    // such as a trailing ';' are dropped.
                    val cookie = manager.getCookie("https://$host") ?: ""
                    val names = cookie.split(';').map { it.substringBefore('=').trim() }
                    val nonBlankNames = names.filter { it.length > 0 }
                    // the host itself and its last two labels
                    val parents = listOf(host, host.split('.').takeLast(2).joinToString(".")).distinct()
                    for (name in nonBlankNames) {
                        // Each name is expired with Max-Age=0 once without a Domain attribute and
                        // once for each parent domain, so host-only cookies and domain cookies set
                        // at either level are all covered.
                        manager.setCookie("https://$host", "$name=; Max-Age=0; Path=/")
                        for (parent in parents) {
                            manager.setCookie("https://$host", "$name=; Max-Age=0; Path=/; Domain=.$parent")
                        }
                    }
                }
                // The flush runs only after every host is processed. Any Throwable from the
                // CookieManager is caught, wrapped by toFailure and discarded, so the call never
                // throws.
                manager.flush()
            } catch (var17: Throwable) {
                toFailure(var17)
            }
        }

        @JvmStatic
        fun wrapWithClearButton(activity: BaseActivity, field: EditText): FrameLayout {
            // 44dp is converted to pixels and rounded. Example: at density 2.75 that is 121.5,
            // which truncates to 121.
            val dp44 = (44 * activity.resources.displayMetrics.density + 0.5f).toInt()
            val container = FrameLayout(activity)
            val pl = field.paddingLeft
            val pt = field.paddingTop
            val pb = field.paddingBottom
            // The right padding is replaced by the button width so that text stops short of the
            // button. The other three paddings are kept.
            field.setPadding(pl, pt, dp44, pb)
            container.addView(
                field,
                FrameLayout.LayoutParams(-1, -1)
            )

            val clearBtn = TextView(activity)
            clearBtn.text = activity.getString(R.string.browser_close_symbol)
            clearBtn.contentDescription = activity.getString(R.string.clear_address)
            clearBtn.textSize = 25.0f
            // 17 is centre gravity on both axes.
            clearBtn.gravity = 17
            clearBtn.setTextColor(ThemeColors.palette().colorFor(ThemeColor.addressClear))
            clearBtn.background = ThemeColors.selectableBackground(activity, false)

            val hasText = !field.text.isNullOrEmpty()
            // The starting visibility follows the field's current text, with 0 visible and 8 gone.
            // The watcher added below keeps it in sync afterwards.
            clearBtn.visibility = if (hasText) 0 else 8

            clearBtn.setOnClickListener(fun(v: View) {
                // Clearing the text also fires afterTextChanged, which hides the button. Focus
                // returns to the field.
                field.text.clear()
                field.requestFocus()
            })

            // The button is added after the field, so it is drawn over the field's right edge. It
            // spans the full height and is aligned to the end side (8388613).
            container.addView(
                clearBtn, FrameLayout.LayoutParams(dp44, -1, 8388613)
            )

            // show the clear button only while the field has text
            field.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    clearBtn.visibility = if (s.isNullOrEmpty()) 8 else 0
                }
            })

            return container
        }

        @JvmStatic
        @Throws(AppException::class)
        fun decodeAsn1Value(asn1Type: Asn1Type, yv: BerValue, valueClass: Class<*>): Any? {
            // A ByteBuffer target gets a slice that shares the value's content bytes without
            // copying them. A byte array target gets a copy, except that empty contents return the
            // shared EMPTY_BYTES instance.
            if (ByteBuffer::class.java == valueClass) {
                return (yv.contents as ByteBuffer).slice()
            }
            if (ByteArray::class.java == valueClass) {
                val buffer = (yv.contents as ByteBuffer).slice()

                if (!buffer.hasRemaining()) {
                    return EMPTY_BYTES
                }

                val arr = ByteArray(buffer.remaining())
                buffer.get(arr)
                return arr
            }
            if (OpaqueAsn1Value::class.java == valueClass) {
                // An opaque target keeps the full encoded form, read from encoded, not just the
                // contents.
                return OpaqueAsn1Value((yv.encoded as ByteBuffer).slice())
            }

            val buffer = (yv.contents as ByteBuffer).slice()

            // Each branch returns only when valueClass is a type it supports. Any other
            // combination falls through to the unsupported-conversion exception at the end.
            when (asn1Type.ordinal) {
                1 -> {
                    val annotation = valueClass.getDeclaredAnnotation(Asn1ClassInfo::class.java)
                    // Only a class whose Asn1ClassInfo annotation declares CHOICE is parsed here.
                    // Any other class falls through and fails.
                    if (annotation != null && annotation.type == Asn1Type.CHOICE) {
                        return PackageInfoUtil.parseChoice(yv, valueClass)
                    }
                }
                // INTEGER
                2 -> {
                    if (Int::class.javaPrimitiveType == valueClass || Int::class.javaObjectType == valueClass) {
                        val integer = PackageInfoUtil.readInteger(buffer)
                        // The value is range-checked as a BigInteger before narrowing, so an
                        // out-of-range INTEGER fails with its decimal and hex value in the message
                        // instead of being truncated.
                        if (integer < BigInteger.valueOf(-2147483648L) || integer > BigInteger.valueOf(2147483647L)) {
                            throw AppException(String.format("INTEGER cannot be represented as int: %1\$d (0x%1\$x)", integer))
                        }
                        return integer.toInt()
                    }
                    if (Long::class.javaPrimitiveType == valueClass || Long::class.javaObjectType == valueClass) {
                        val integer = PackageInfoUtil.readInteger(buffer)
                        if (integer < BigInteger.valueOf(Long.MIN_VALUE) || integer > BigInteger.valueOf(Long.MAX_VALUE)) {
                            throw AppException(String.format("INTEGER cannot be represented as long: %1\$d (0x%1\$x)", integer))
                        }
                        return integer.toLong()
                    }
                    if (BigInteger::class.java == valueClass) {
                        return PackageInfoUtil.readInteger(buffer)
                    }
                }
                // OBJECT IDENTIFIER
                3 -> {
                    if (String::class.java == valueClass) {
                        if (!buffer.hasRemaining()) {
                            throw AppException("Empty OBJECT IDENTIFIER")
                        }
                        // The first base-128 value holds the first two arcs: the first is value/40
                        // capped at 2, and the second is the remainder. Example: 42 gives "1.2",
                        // and 120 gives "2.40" because of the cap.
                        val encoded = PackageInfoUtil.readBase128(buffer)
                        val oid1 = Math.min(encoded / 40L, 2L).toInt()
                        val builder = StringBuilder()
                        builder.append(oid1.toLong().toString())
                        builder.append('.')
                        builder.append((encoded - oid1 * 40).toString())
                        while (buffer.hasRemaining()) {
                            val next = PackageInfoUtil.readBase128(buffer)
                            builder.append('.')
                            builder.append(next.toString())
                        }
                        return builder.toString()
                    }
                }
                5 -> {
                    val annotation = valueClass.getDeclaredAnnotation(Asn1ClassInfo::class.java)
                    // Only a class annotated as a SEQUENCE is parsed, through parseSequence with
                    // false as its third argument.
                    if (annotation != null && annotation.type == Asn1Type.SEQUENCE) {
                        return PackageInfoUtil.parseSequence(yv, valueClass, false)
                    }
                }
                9, 10 -> {
                    if (String::class.java == valueClass) {
                        val bytes = ByteArray(buffer.remaining())
                        buffer.get(bytes)
                        // The bytes are decoded with the platform default charset.
                        return String(bytes, Charset.defaultCharset())
                    }
                }
                11 -> {
                    if (Boolean::class.javaPrimitiveType == valueClass) {
                        // A boolean must be exactly one byte, and any nonzero byte reads as true.
                        if (buffer.remaining() != 1) {
                            throw AppException("Incorrect encoded size of boolean value: " + buffer.remaining())
                        }
                        return buffer.get().toInt() != 0
                    }
                }
            }

            throw AppException("Unsupported conversion: ASN.1 " + asn1Type + "" + valueClass.name)
        }

        @JvmStatic
        fun getCookies(url: String): String {
            return try {
                // A null cookie string and any Throwable from CookieManager both become "", so
                // callers never get null.
                CookieManager.getInstance().getCookie(url)
            } catch (t: Throwable) { null } ?: ""
        }

        @JvmStatic
        fun selectWithIndex(list: List<MediaEntry>, selected: MediaEntry): PlayerQueue {
            val entries = mutableListOf<MediaEntry>()
            for (element in list) {
                // Keeps only entries with the same privateMedia flag as the selected one and with
                // a non-blank location, in list order.
                if (element.privateMedia == selected.privateMedia && !element.location.isBlank()) {
                    entries.add(element)
                }
            }
            // distinct() keyed on location
            val seenLocations = HashSet<String>()
            val distinct = ArrayList<MediaEntry>()
            for (entry in entries) {
                // HashSet.add returns false for a location already seen, so the first entry for
                // each location is the one kept.
                if (seenLocations.add(entry.location)) {
                    distinct.add(entry)
                }
            }
            // The index of the selected entry, found by its location
            val index = distinct.indexOfFirst { it.location == selected.location }
            // If the selected entry did not survive the filter (for example, its location is blank
            // or no kept entry has its location), the queue holds the selected entry alone at
            // index 0.
            if (index < 0) {
                return PlayerQueue(listOf(selected), 0)
            }
            // The distinct list is wrapped as unmodifiable, and the index points into that
            // filtered list, not into the input list.
            return PlayerQueue(Collections.unmodifiableList(distinct), index)
        }

        @JvmStatic
        fun toFailure(it: Throwable): Failure2 {
            return Failure2(it)
        }

        @JvmStatic
        fun equals(map: Map<*, *>, other: Any?): Boolean {
            if (map === other) return true
            else if (other !is Map<*, *>) return false
            // Two maps are equal when their entry sets are equal, so a map of another
            // implementation with the same mappings matches.
            return map.entries == other.entries
        }

        @JvmStatic
        fun equals(a: Set<*>, b: Any?): Boolean {
            if (a === b) return true
            else if (b !is Set<*>) return false
            return try {
                // Equal size plus containsAll makes the sets equal. Collections that throw
                // NullPointerException or ClassCastException on foreign elements count as unequal
                // instead of failing.
                a.size == b.size && a.containsAll(b)
            } catch (e: NullPointerException) {
                false
            } catch (e: ClassCastException) {
                false
            }
        }

        @JvmStatic
        @Throws(LoadFailedException::class)
        fun openUriWithRedirects(
            upstream: DataSource,
            url: String,
            body: ByteArray?,
            meta: Map<String, String>
        ): BytesPair {
            // The counting wrapper records the URI, response headers and bytes read, for the
            // result metadata and for the failure exception.
            val cbds = ByteCountingDataSource(upstream)
            val uri = Uri.parse(url)
            Checks.checkNotNull(uri, "The uri must be set.")
            val requestSpec = DataSpec(uri, 2, body, meta, 0L, -1L, null, 1)
            var attempts = 0
            var withRedirects = requestSpec
            try {
                // Each pass opens a stream for the current spec and reads it fully. A success
                // returns at once, and only HttpStatusException with a usable redirect leads to
                // another pass.
                while (true) {
                    val responseStream = DataSourceStream(cbds, withRedirects)
                    try {
                        val bytes = StreamUtils.readFully(responseStream)
                        val elapsedRealtime = SystemClock.elapsedRealtime()

                        val loadInfo = LoadInfoBuilder(-1L, requestSpec, elapsedRealtime)
                        loadInfo.uri = cbds.uri
                        loadInfo.responseHeaders = cbds.responseHeaders
                        loadInfo.bytesLoaded = bytes.size
                        val info = Counters(loadInfo)
                        val responseBody = PairSource(bytes, 1)
                        responseBody.signer = info
                        return BytesPair(responseBody)
                    } catch (e: HttpStatusException) {
                        val code = e.statusCode
                        var redirectUrl: String? = null
                        // Only 307 and 308 are followed, up to 5 times, and only when a Location
                        // header is present. Every other status rethrows the HttpStatusException.
                        if ((code == 307 || code == 308) && attempts < 5) {
                            val locations = e.headerFields?.get("Location")
                            if (locations != null && !locations.isEmpty()) {
                                redirectUrl = locations[0]
                            }
                        }
                        redirectUrl ?: throw e
                        attempts++
                        val builder = withRedirects.buildUpon()
                        builder.uri = Uri.parse(redirectUrl)
                        withRedirects = builder.build()
                    } finally {
                        try {
                            // The stream is closed on every pass, and an IOException from close is
                            // ignored so that it cannot hide the result or the original error.
                            responseStream.close()
                        } catch (e: IOException) {
                        }
                    }
                }
            } catch (e: Exception) {
                // Every failure, including a rethrown HttpStatusException and running out of
                // redirects, is wrapped with the original request spec and whatever the counting
                // source recorded.
                throw LoadFailedException(requestSpec, cbds.uri, cbds.upstream.responseHeaders, cbds.bytesRead, e)
            }
        }

        @JvmStatic
        fun withComparator(set: Set<*>, predicate: Predicate): FilteredSet {
            // A sorted input keeps its ordering by staying a FilteredSortedSet. If the input is
            // already filtered, its underlying set is unwrapped and the old predicate is combined
            // with the new one, existing predicate first, so views never nest.
            if (set is SortedSet<*>) {
                if (set is FilteredSet) {
                    return FilteredSortedSet(
                        set.unfiltered as SortedSet<*>,
                        AndPredicate(
                            Arrays.asList(Objects.requireNonNull(set.predicate), predicate)
                        )
                    )
                } else {
                    return FilteredSortedSet(set, predicate)
                }
            } else if (set is FilteredSet) {
                return FilteredSet(
                    set.unfiltered, AndPredicate(
                        Arrays.asList(Objects.requireNonNull(set.predicate), predicate)
                    )
                )
            } else {
                return FilteredSet(Objects.requireNonNull(set), predicate)
            }
        }

        @JvmStatic
        suspend fun resolveCoroutineScope(database: TransactionDatabase): CoroutineContext {
            // Both branches return the database scope's context. In compat mode, a
            // ClassCastException is thrown first if the current coroutine context already holds
            // TransactionKeys.ELEMENT.
            if (database.usesCompatMode()) {
                if (coroutineContext[TransactionKeys.ELEMENT] != null) {
                    throw ClassCastException()
                }
                return database.coroutineScope.coroutineContext
            }
            return database.coroutineScope.coroutineContext
        }

        @JvmStatic
        fun identityHex(o: Any?): String {
            // The identity hash ignores any overridden hashCode, so different objects that are
            // equal still get their own suffixes.
            return Integer.toHexString(System.identityHashCode(o))
        }

        @JvmStatic
        fun toBoxedClass(type: kotlin.reflect.KClass<*>): Class<*> {
            // Example: Int::class gives the primitive int class here, which is then mapped to
            // java.lang.Integer. A non-primitive class is returned unchanged.
            val cls = (type as kotlin.jvm.internal.ClassBasedDeclarationContainer).jClass
            if (cls.isPrimitive) {
                when (cls.name) {
                    "double" -> return Double::class.javaObjectType
                    "int" -> return Int::class.javaObjectType
                    "byte" -> return Byte::class.javaObjectType
                    "char" -> return Char::class.javaObjectType
                    "long" -> return Long::class.javaObjectType
                    "void" -> return Void::class.java
                    "boolean" -> return Boolean::class.javaObjectType
                    "float" -> return Float::class.javaObjectType
                    "short" -> return Short::class.javaObjectType
                }
            }
            return cls
        }

        @JvmStatic
        @Throws(ExtractionError::class)
        fun findServiceForUrl(url: String): TrackSpec {
            // Services are tried in registry order, and the first one that any of its three
            // matchers accepts is returned.
            for (service in ServiceRegistry.services as List<TrackSpec>) {
                val normalized = UrlUtils.normalize(url)
                val primary = service.primaryMatcher()
                val fallback = service.defaultMatcher()
                val secondary = service.secondaryMatcher()
                // The primary and secondary matchers may be null and are then skipped, while the
                // default matcher is always tested.
                if (primary != null && primary.matches(normalized)) {
                    return service
                }
                if (fallback.matches(normalized)) {
                    return service
                }
                if (secondary != null && secondary.matches(normalized)) {
                    return service
                }
            }
            throw ExtractionError("No service can handle the url = \"$url\"")
        }

        @JvmStatic
        fun hashCode(set: Set<*>): Int {
            var hc = 0
            for (element in set) {
                // The result is the sum of the element hashes, with null counted as 0 and overflow
                // wrapping. It does not depend on iteration order, so sets with equal elements
                // hash alike.
                hc = (hc + (element?.hashCode() ?: 0)).inv().inv()
            }
            return hc
        }

        @JvmStatic
        fun unionView(first: Set<*>, second: Set<*>): UnionSetView {
            Checks.checkNotNull(first, "set1")
            Checks.checkNotNull(second, "set2")
            // Both sets are checked for null before the view is built around them.
            return UnionSetView(first, second)
        }

        @JvmStatic
        fun isNotProvisionedError(e: Throwable): Boolean {
            // This matches only on SDK 34 exactly, and only a NoSuchMethodError whose message
            // names the NotProvisionedException constructor.
            return android.os.Build.VERSION.SDK_INT == 34 &&
                    e is NoSuchMethodError &&
                    e.message?.contains("Landroid/media/NotProvisionedException;.<init>(") == true
        }

        //  ResourceBusyException-Konstruktor
        @JvmStatic
        fun isResourceBusyError(e: Throwable): Boolean {
            // The same SDK 34 check as isNotProvisionedError, but for the ResourceBusyException
            // constructor.
            return android.os.Build.VERSION.SDK_INT == 34 &&
                    e is NoSuchMethodError &&
                    e.message?.contains("Landroid/media/ResourceBusyException;.<init>(") == true
        }

        @JvmStatic
        fun getMailOAuthRedirect(s: String): String? {
            val uri = try {
                // A string that cannot be parsed as a URI yields null rather than an exception.
                URI(s)
            } catch (_: Throwable) {
                return null
            }

            // The URI must use https, its host must equal the fixed host ignoring case, and its
            // path must start with the authorize prefix. Otherwise the result is null.
            if (uri.scheme != "https" || uri.host?.lowercase() != "connect.mail.ru") {
                return null
            }

            if (!uri.path.orEmpty().startsWith("/oauth/authorize")) {
                return null
            }

            // The whole original URL is form-encoded as UTF-8 and passed as the page parameter of
            // the login address.
            return "https://account.mail.ru/login?page=${URLEncoder.encode(s, "UTF-8")}"
        }

        @JvmStatic
        @Throws(IOException::class)
        fun openConnectionFollowingRedirects(
            s: String,
            body: ByteArray?,
            useCookies: (String) -> Boolean,
            configure: (HttpURLConnection) -> Unit
        ): HttpURLConnection {
            val cookieManager = CookieManager.getInstance()
            var url = URL(s)
            var requestBody = body
            // i counts redirects followed. The loop allows the first request plus up to 10
            // redirects before failing.
            var i = 0

            while (i < 11) {
                val connection = url.openConnection() as HttpURLConnection
                try {
                    configure(connection)
                    // This is set after configure so that caller settings cannot turn automatic
                    // redirects back on, because each hop must pass through the cookie and body
                    // handling below.
                    connection.instanceFollowRedirects = false

                    // useCookies is asked again for each hop's host, so cookies are sent and
                    // stored only for hosts it approves.
                    val sendCookies = useCookies(url.host)
                    if (sendCookies) {
                        val cookie = cookieManager.getCookie(url.toString())
                        if (cookie != null && !cookie.isBlank()) {
                            connection.setRequestProperty("Cookie", cookie)
                        }
                    }

                    // Wenn entity null ist, soll GET benutzt werden
                    if (requestBody == null) {
                        connection.requestMethod = "GET"
                    }
                    if (requestBody != null) {
                        connection.doOutput = true
                        // Writing the body sends it as the request, with doOutput set first.
                        connection.outputStream.use { it.write(requestBody) }
                    }

                    // Response Statuscode und cookies
                    val response = connection.responseCode
                    if (sendCookies) {
                        // Every Set-Cookie header, matched case-insensitively, is stored against
                        // the current hop's URL before any redirect is followed.
                        val setCookies = connection.headerFields.filterKeys { it.equals("Set-Cookie", ignoreCase = true) }.values.flatten()
                        for (cook in setCookies) {
                            cookieManager.setCookie(url.toString(), cook)
                        }
                    }

                    // Location = wohin soll weitergeleitet werden
                    val location = connection.getHeaderField("Location")
                    // A 3xx status with a non-blank Location leads to another hop. The Location is
                    // resolved against the current URL, so relative paths work.
                    if (response in 300..399 && location != null && !location.isBlank()) {
                        // neue url, um sie im nächsten Durchgang zu benutzen
                        url = URL(url, location)
                        // A redirect to a non-https URL is not followed. The current 3xx
                        // connection is returned to the caller as it is.
                        if (url.protocol != "https") {
                            return connection
                        }
                        connection.disconnect()
                        i++
                        requestBody = null
                        continue
                    }
                    // Cookies are flushed only when a final, non-redirect response is returned.
                    cookieManager.flush()
                    return connection
                } catch (e: Exception) {
                    // es wird sichergestellt dass beim "Fehler" immer disconnected wird.
                    connection.disconnect()
                    throw e
                }
            }
            // Reached after 10 followed redirects, when the loop bound is hit.
            throw IOException("Too many redirects")
        }
    }
}
