/*
 * Gathers static helpers whose only shared state is the "pro_license" preferences and the resolver
 * configuration cache. Video resolving runs loadMovieInfo → fetchUrlBody → findPlayerMetadata →
 * getResolverConfig, tries the HLS route through buildVideoList, and falls back to the metadata's
 * direct video list. License handling runs checkLicenseIfStale → refreshLicense or syncLicense →
 * handleLicenseResponse, which saves through storeLicense or erases through clearLicense, while
 * loadStoredLicense, getValidToken and isLicenseValid read the same keys back. The rest covers
 * signing-lineage parsing, update checks and APK install, coroutine resumption, WorkManager input
 * rewriting and limits, and overflow-checked integer math.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.media.MediaFormat
import android.net.Uri
import androidx.core.content.FileProvider
import androidx.work.impl.WorkDatabase
import app.hedgehog.grabber.R
import org.json.JSONArray
import org.json.JSONObject
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.math.RoundingMode
import java.net.HttpURLConnection
import java.net.URI
import java.net.URISyntaxException
import java.nio.Buffer
import java.nio.BufferUnderflowException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.Signature
import java.security.SignatureException
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.security.spec.AlgorithmParameterSpec
import java.time.OffsetDateTime
import java.util.Collections
import java.util.Locale
import java.util.regex.Pattern
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.coroutineContext
import kotlin.math.roundToLong

/**
 * Subclasses supply only writeChunk; every other member is a static helper in the companion
 * object.
 */
abstract class MediaUtils {

    /**
     * Implementations receive length bytes of the array starting at offset and report write
     * failures as IOException.
     */
    @Throws(IOException::class)
    abstract fun writeChunk(bytes: ByteArray?, offset: Int, length: Int)

    companion object {
        @JvmField
        val UNDEFINED: NamedMarker = NamedMarker("UNDEFINED", 6)
        @JvmField
        val REUSABLE_CLAIMED: NamedMarker = NamedMarker("REUSABLE_CLAIMED", 6)

        // Null-terminated ASCII version markers ("015", "010", "009", "005", "001", "001", "002").
        @JvmField
        val VERSION_015: ByteArray = byteArrayOf(48, 49, 53, 0)
        @JvmField
        val VERSION_010: ByteArray = byteArrayOf(48, 49, 48, 0)
        @JvmField
        val VERSION_009: ByteArray = byteArrayOf(48, 48, 57, 0)
        @JvmField
        val VERSION_005: ByteArray = byteArrayOf(48, 48, 53, 0)
        @JvmField
        val VERSION_001: ByteArray = byteArrayOf(48, 48, 49, 0)
        @JvmField
        val VERSION_001_B: ByteArray = byteArrayOf(48, 48, 49, 0)
        @JvmField
        val VERSION_002: ByteArray = byteArrayOf(48, 48, 50, 0)

        // Parses a little-endian lineage: an int version that must equal 1, then nodes. Each node
        // is a length-prefixed slice holding length-prefixed signed data, an int of flags, an int
        // signature algorithm ID and a length-prefixed signature, and the signed data holds a
        // length-prefixed certificate and an int algorithm ID. A null or empty buffer returns
        // null, not an empty list. Node N's signature is checked with node N-1's public key, so
        // the first node is never verified. Truncated input surfaces as IOException, failed
        // verification or decoding as SecurityException.
        @JvmStatic
        @Throws(IOException::class)
        fun parseSigningLineage(buffer: ByteBuffer?): ArrayList<SigningCertificateNode>? {
            val nodes = ArrayList<SigningCertificateNode>()
            var previous: X509CertificateWrapper? = null
            if (buffer != null && buffer.hasRemaining()) {
                if (buffer.order() != ByteOrder.LITTLE_ENDIAN) {
                    throw IllegalArgumentException("ByteBuffer byte order must be little endian")
                }
                val certificateFactory: CertificateFactory = try {
                    CertificateFactory.getInstance("X.509")
                } catch (e: CertificateException) {
                    throw IllegalStateException("Failed to obtain X.509 CertificateFactory", e)
                }
                // certificateIndex is bumped before each node is read, so messages count
                // certificates from 1.
                var certificateIndex = 0
                try {
                    if (buffer.getInt() != 1) {
                        throw IllegalArgumentException("Encoded SigningCertificateLineage has a version different than any of which we are aware")
                    }
                    val seen = HashSet<X509CertificateWrapper>()
                    // Carries the signature algorithm ID declared by the previous node; it picks
                    // the verification algorithm for the current node and must equal the ID inside
                    // the current signed data.
                    var previousAlgorithmId = 0
                    while (buffer.hasRemaining()) {
                        certificateIndex++
                        val nodeBuffer: ByteBuffer = HexEncoder.getLengthPrefixedSlice(buffer)
                        val signedData: ByteBuffer = HexEncoder.getLengthPrefixedSlice(nodeBuffer)
                        val flags = nodeBuffer.getInt()
                        val signatureAlgorithmId: Int = nodeBuffer.getInt()
                        // Looked up from the previous node's ID; for the first node the ID is
                        // still 0 and the result goes unused because previous is null.
                        val signatureScheme: SignatureScheme? = SignatureScheme.findById(previousAlgorithmId)
                        val signature: ByteArray = HexEncoder.readLengthPrefixedByteArray(nodeBuffer)
                        if (previous != null) {
                            val jcaAlgorithm: String = signatureScheme!!.jcaSignatureAlgorithm.first as String
                            val parameterSpec = signatureScheme.jcaSignatureAlgorithm.second as AlgorithmParameterSpec?
                            val publicKey: PublicKey = previous.delegate.publicKey
                            val verifier: Signature = Signature.getInstance(jcaAlgorithm)
                            verifier.initVerify(publicKey)
                            if (parameterSpec != null) {
                                verifier.setParameter(parameterSpec)
                            }

                            verifier.update(signedData)
                            if (!verifier.verify(signature)) {
                                throw SecurityException(
                                    "Unable to verify signature of certificate #" + certificateIndex + " using " +
                                        jcaAlgorithm + " when verifying SourceStampCertificateLineage object",
                                )
                            }
                        }

                        (signedData as Buffer).rewind()
                        // Reading starts at the slice's beginning again because the rewind just
                        // above undoes the position change made by verifier.update.
                        val encodedCertificate: ByteArray = HexEncoder.readLengthPrefixedByteArray(signedData)
                        val signedAlgorithmId: Int = signedData.getInt()
                        // Checked from the second node on: the algorithm ID sealed inside the
                        // signed data must equal the one the previous node declared, so a changed
                        // unsigned ID is refused.
                        if (previous != null && previousAlgorithmId != signedAlgorithmId) {
                            throw SecurityException(
                                "Signing algorithm ID mismatch for certificate #" + certificateIndex +
                                    " when verifying SourceStampCertificateLineage object",
                            )
                        }
                        val certificate = certificateFactory.generateCertificate(
                            ByteArrayInputStream(encodedCertificate),
                        ) as X509Certificate
                        val wrapper = X509CertificateWrapper(certificate, encodedCertificate)
                        // Equality is decided by X509CertificateWrapper, and the seen set spans
                        // the whole chain, so a repeat anywhere is refused, not only next to
                        // itself.
                        if (seen.contains(wrapper)) {
                            throw SecurityException(
                                "Encountered duplicate entries in SigningCertificateLineage at certificate #" +
                                    certificateIndex + ".  All signing certificates should be unique",
                            )
                        }
                        seen.add(wrapper)
                        // Each node records its certificate, the scheme named in its signed data,
                        // the scheme it declares for signing the next certificate, its signature
                        // and its flags.
                        nodes.add(
                            SigningCertificateNode(
                                wrapper,
                                SignatureScheme.findById(signedAlgorithmId),
                                SignatureScheme.findById(signatureAlgorithmId),
                                signature,
                                flags,
                            ),
                        )
                        // These two carry over to the next iteration and link each node to its
                        // predecessor.
                        previous = wrapper
                        previousAlgorithmId = signatureAlgorithmId
                    }
                    return nodes
                } catch (e: ManifestParseException) {
                    throw IOException("Failed to parse SourceStampCertificateLineage object", e)
                } catch (e: BufferUnderflowException) {
                    throw IOException("Failed to parse SourceStampCertificateLineage object", e)
                } catch (e: NoSuchAlgorithmException) {
                    throw SecurityException(
                        "Failed to verify signature over signed data for certificate #" + certificateIndex +
                            " when parsing SourceStampCertificateLineage object",
                        e,
                    )
                } catch (e: InvalidKeyException) {
                    throw SecurityException(
                        "Failed to verify signature over signed data for certificate #" + certificateIndex +
                            " when parsing SourceStampCertificateLineage object",
                        e,
                    )
                } catch (e: InvalidAlgorithmParameterException) {
                    throw SecurityException(
                        "Failed to verify signature over signed data for certificate #" + certificateIndex +
                            " when parsing SourceStampCertificateLineage object",
                        e,
                    )
                } catch (e: SignatureException) {
                    throw SecurityException(
                        "Failed to verify signature over signed data for certificate #" + certificateIndex +
                            " when parsing SourceStampCertificateLineage object",
                        e,
                    )
                } catch (e: CertificateException) {
                    throw SecurityException(
                        "Failed to decode certificate #" + certificateIndex + " when parsing SourceStampCertificateLineage object",
                        e,
                    )
                }
            }
            return null
        }

        // With a stored license, posts an empty JSON object to the refresh endpoint with the token
        // and the argument 15000, letting handleLicenseResponse clear the license on a rejected
        // reply. Only a LicenseError triggers the sync fallback; a null response, a 5xx or a 429
        // yields LicenseNone and nothing further happens. Without a stored license it goes
        // straight to syncLicense.
        @JvmStatic
        fun refreshLicense(context: Context) {
            val license: Subscription? = loadStoredLicense(context)
            if (license != null) {
                val token: String = license.token
                val registrar: DeviceRegistrar = DeviceRegistrar.getInstance(context)
                val body = "{}".toByteArray(Charsets.UTF_8)
                val response: Mp3Encoder? = registrar.request("POST", "/v1/licenses/refresh", body, token, 15000)
                // A rejected refresh falls back to a full sync.
                if (handleLicenseResponse(context, response, true, false) is LicenseError) {
                    syncLicense(context)
                }
                return
            }
            syncLicense(context)
        }

        // Resolves a page into VideoInfo. The page download is capped at 6291456 bytes (6 MiB) and
        // each playlist at 524288 bytes (512 KiB). Any failure on the HLS route is swallowed by
        // runCatching and leads to the direct route, while errors from the page fetch, the
        // metadata lookup, the config lookups and an empty direct list propagate as exceptions.
        @JvmStatic
        @Throws(IOException::class)
        fun loadMovieInfo(pageUrl: String, origin: String): VideoInfo {
            val videoId: String = OkRuVideoUrlParser.extractVideoId(pageUrl)
                ?: throw ResolverException(R.string.ok_bad_link, arrayOf<Any>())
            val metadata: JSONObject = findPlayerMetadata(fetchUrlBody(6291456, pageUrl, pageUrl, origin, videoId), videoId)
                ?: throw ResolverException(R.string.ok_unavailable, arrayOf<Any>())
            // The config names which metadata key holds the manifest URL; a missing or empty entry
            // throws before any manifest work.
            val manifestKey: String = getResolverConfig().optString("manifest_key").takeIf { it.isNotEmpty() }
                ?: throw ResolverException(R.string.resolver_config_unavailable, arrayOf<Any>())

            val manifestUrl: String = metadata.optString(manifestKey)
            if (isSecureHttpUrl(manifestUrl)) {
                val manifest: String? = runCatching { fetchUrlBody(524288, manifestUrl, pageUrl, "", null) }.getOrNull()
                if (manifest != null) {
                    val hlsFormats: List<PageVideoOption>? =
                        runCatching { buildVideoList(manifestUrl, metadata, manifest) }.getOrNull()
                    if (hlsFormats != null && hlsFormats.isNotEmpty()) {
                        val variantUrl: String = hlsFormats.first().variantUrl ?: ""
                        // The first variant's own playlist gives the real duration used to rescale the size estimates.
                        val playlistDuration: Long? = runCatching {
                            MediaParsingUtils.parseHlsPlaylist(URI(variantUrl), fetchUrlBody(524288, variantUrl, pageUrl, "", null))
                                .durationSeconds.roundToLong()
                                .takeIf { it > 0L }
                        }.getOrNull()

                        // Example: a format declaring 100 s and 1,000,000 bytes, with a 120 s
                        // playlist, gets 120 * 1,000,000 / 100 = 1,200,000 bytes. A format without
                        // a positive declared duration keeps its size unchanged, and each copy is
                        // given the playlist duration.
                        val resolvedFormats: List<PageVideoOption> = if (playlistDuration != null) {
                            hlsFormats.map { format ->
                                val declaredDuration: Long? = format.durationSeconds
                                var sizeBytes: Long? = format.sizeBytes
                                if (declaredDuration != null && declaredDuration > 0L) {
                                    sizeBytes = if (sizeBytes != null) playlistDuration * sizeBytes / declaredDuration else null
                                }
                                PageVideoOption.copy(format, null, sizeBytes, playlistDuration, null, null, null, null, null, null, 7954)
                            }
                        } else {
                            hlsFormats
                        }

                        return VideoInfo(extractTitle(metadata), resolvedFormats, origin)
                    }
                }
            }

            val movie: JSONObject? = metadata.optJSONObject("movie")
            // optLong gives 0 for a missing key, so only a positive duration is kept and anything
            // else becomes null.
            val duration: Long? = if (movie != null) movie.optLong("duration").takeIf { it > 0L } else null

            val directHeights: JSONObject? = getResolverConfig().optJSONObject("direct_heights")
            // Maps each quality name from the config to a height label; a name missing from the
            // map leaves the height null.
            val heightLabels: Map<String, String> = directHeights?.keys()?.asSequence()
                ?.associateWith { directHeights.optString(it) }
                ?: emptyMap()

            val videos: JSONArray? = metadata.optJSONArray("videos")
            val directFormats = ArrayList<PageVideoOption>()
            // Null array entries, entries whose URL is not https and entries with "disallowed"
            // true are all skipped.
            for (index in 0 until (videos?.length() ?: 0)) {
                val video: JSONObject = videos?.optJSONObject(index) ?: continue
                val videoUrl: String = video.optString("url")
                if (isSecureHttpUrl(videoUrl) && !video.optBoolean("disallowed")) {
                    directFormats.add(PageVideoOption(videoUrl, heightLabels[video.optString("name")], null, duration, null, null, null, null, null, null, null, null, null, 8176))
                }
            }

            // Duplicates are dropped by height label, or by URL where no label was found, keeping
            // the first in array order before sorting.
            val formats: List<PageVideoOption> = directFormats
                .distinctBy { it.height ?: it.url }
                .sortedWith(SortKeyComparator(27))
            if (formats.isEmpty()) {
                throw ResolverException(R.string.ok_unavailable, arrayOf<Any>())
            }

            return VideoInfo(extractTitle(metadata), formats, origin)
        }

        // Resumes a continuation the way a cancellable dispatched resume does. A DispatchedResumer
        // whose dispatcher asks for dispatch gets its state stored and is handed to the
        // dispatcher; otherwise it runs on the current thread through the thread's event loop. Any
        // other continuation is resumed directly.
        @JvmStatic
        @OptIn(InternalCoroutinesApi::class)
        fun dispatchResume(continuation: Continuation<Any?>, result: Result<Any?>) {
            if (continuation is DispatchedResumer) {
                val dispatcher: CoroutineDispatcher = continuation.dispatcher
                val delegate = continuation.delegate
                val error: Throwable? = result.exceptionOrNull()
                // Failures are wrapped in FailedState for the queued paths; successes store the
                // plain value, which may itself be null.
                val state: Any? = if (error == null) result.getOrNull() else FailedState(error, false)

                if (dispatcher.isDispatchNeeded(delegate.context)) {
                    continuation.state = state
                    continuation.resumeMode = 1
                    dispatcher.dispatch(delegate.context, continuation)
                    return
                }

                // When the loop's use count is at least 2^32, the continuation is queued on the
                // loop instead of being resumed nested inside the current call.
                val eventLoop: LocalEventLoop = ThreadLocalHolder.current()
                if (eventLoop.useCount >= 4294967296L) {
                    continuation.state = state
                    continuation.resumeMode = 1
                    eventLoop.dispatchUnconfined(continuation)
                } else {
                    eventLoop.incrementUseCount(true)
                    try {
                        // An inactive Job turns the resume into a failure carrying the job's
                        // cancellation exception, so the result never reaches a coroutine that is
                        // no longer active.
                        val job = delegate.context[Job]
                        if (job != null && !job.isActive) {
                            continuation.resumeWith(Result.failure(job.getCancellationException()))
                        } else {
                            val countOrElement: Any? = continuation.countOrElement
                            val context = delegate.context
                            // The coroutine's thread-context elements are installed for the resume
                            // and restored in finally; when an UndispatchedCompletion is found,
                            // restoring happens only if its clearThreadContext returns true.
                            val oldValue: Any? = ThreadContexts.update(context, countOrElement)
                            val completion: UndispatchedCompletion? = if (oldValue !== ThreadContexts.NO_ELEMENTS) {
                                UndispatchedCompletions.find(delegate, context, oldValue)
                            } else {
                                null
                            }

                            try {
                                delegate.resumeWith(result)
                            } finally {
                                if (completion == null || completion.clearThreadContext()) {
                                    ThreadContexts.restore(context, oldValue)
                                }
                            }
                        }

                        // Drains events queued on this loop during the resume before the use count
                        // is lowered again.
                        while (eventLoop.processUnconfinedEvent()) {
                        }
                    } catch (e: Throwable) {
                        // Any throwable from the resume or the draining goes to handleFatalError
                        // instead of propagating to the caller.
                        continuation.handleFatalError(e)
                    } finally {
                        eventLoop.decrementUseCount(true)
                    }
                }
                return
            }
            continuation.resumeWith(result)
        }

        @JvmStatic
        fun isSecureHttpUrl(url: String): Boolean {
            return runCatching {
                val uri = URI(url)
                uri.scheme == "https" && !uri.host.isNullOrBlank()
            }.getOrDefault(false)
        }

        // Builds a Subscription from a server reply and saves it to "pro_license", stamping
        // checked_at with the current epoch second. token and token_exp are required, so a reply
        // without them throws JSONException before anything is saved. apply updates the in-memory
        // preferences at once and writes to disk in the background.
        @JvmStatic
        fun storeLicense(context: Context, json: JSONObject): Subscription {
            val token: String = json.getString("token")
            val tokenExp: Long = json.getLong("token_exp")
            val graceHours: Int = json.optInt("grace_hours", 0)
            val plan: String = json.optString("plan")
            // optString returns the text "null" for a JSON null, so both "" and "null" mean no
            // expiry; any other text must be an ISO-8601 timestamp with an offset or parsing
            // throws.
            val expiresAtText: String? = json.optString("license_expires_at")
                .takeIf { it.isNotEmpty() && it != "null" }
            val expiresAt: Long? = expiresAtText?.let { OffsetDateTime.parse(it).toEpochSecond() }

            val license = Subscription(token, tokenExp, graceHours, plan, expiresAt)
            context.getSharedPreferences("pro_license", 0).edit()
                .putString("token", token)
                .putLong("token_exp", tokenExp)
                .putInt("grace_hours", graceHours)
                .putString("plan", plan)
                .putLong("license_expires_at", expiresAt ?: 0L)
                .putLong("checked_at", System.currentTimeMillis() / 1000)
                .apply()
            return license
        }

        // Stores each array under csd-0, csd-1 and so on in list order; an empty list sets
        // nothing. ByteBuffer.wrap shares the arrays, so later changes to them show through the
        // buffers.
        @JvmStatic
        fun setCodecSpecificData(
            format: MediaFormat,
            codecSpecificData: List<ByteArray>,
        ) {
            for (index in codecSpecificData.indices) {
                format.setByteBuffer("csd-$index", ByteBuffer.wrap(codecSpecificData[index]))
            }
        }

        // Reverses storeLicense: no stored token gives null, and a stored expiry of 0, which
        // storeLicense writes when there is none, comes back as null. Missing numeric keys default
        // to 0 and a missing plan to "".
        @JvmStatic
        fun loadStoredLicense(context: Context): Subscription? {
            val prefs: SharedPreferences = context.getSharedPreferences("pro_license", 0)
            val token: String = prefs.getString("token", null) ?: return null
            val tokenExp: Long = prefs.getLong("token_exp", 0L)
            val graceHours: Int = prefs.getInt("grace_hours", 0)
            val plan: String = prefs.getString("plan", "") ?: ""
            val expiresAt: Long = prefs.getLong("license_expires_at", 0L)
            return Subscription(token, tokenExp, graceHours, plan, if (expiresAt > 0L) expiresAt else null)
        }

        // Requests the device's license without a token. deleteIfInvalid is false, so a rejection
        // clears nothing, and rate-limit reporting is off, so a 429 yields LicenseNone.
        @JvmStatic
        fun syncLicense(context: Context): LicenseResult {
            val registrar: DeviceRegistrar = DeviceRegistrar.getInstance(context)
            val body = "{}".toByteArray(Charsets.UTF_8)
            val response: Mp3Encoder? = registrar.request("POST", "/v1/licenses/sync", body, null, 15000)
            return handleLicenseResponse(context, response, false, false)
        }

        // Reads movie.title from player metadata and returns null when the movie object is absent.
        @JvmStatic
        fun extractTitle(metadata: JSONObject): String? {
            val movie: JSONObject = metadata.optJSONObject("movie") ?: return null
            val title: String = movie.optString("title") ?: return null
            val unescaped = title.replace("&amp;", "&")
            val pattern: Pattern = Pattern.compile("\\s+")
            val collapsed: String = pattern.matcher(unescaped).replaceAll(" ")
            // For example, "  A &amp;\n B " becomes "A & B". The title is cut to 100 characters,
            // and a blank result gives null.
            val shortened = collapsed.trim().take(100)
            return if (!shortened.isBlank()) shortened else null
        }

        // Maps a license reply to a result, in order. A successful reply with a JSON body carrying
        // "token" is saved and returned as LicenseSuccess. A 429 with a body returns rate_limited
        // only when reportRateLimit is set. Any other code below 500 with a body returns
        // LicenseError, first clearing the stored license if deleteIfInvalid. Everything else
        // (null response, no body, 5xx, unreported 429) returns LicenseNone and leaves storage
        // untouched.
        @JvmStatic
        fun handleLicenseResponse(
            context: Context,
            response: Mp3Encoder?,
            deleteIfInvalid: Boolean,
            reportRateLimit: Boolean,
        ): LicenseResult {
            if (response != null) {
                val code: Int = response.refCount
                val body = response.lock as JSONObject?
                if (response.isSuccessful() && body != null && body.has("token")) {
                    return LicenseSuccess(
                        storeLicense(context, body),
                        body.optBoolean("moved"),
                        body.optBoolean("already_redeemed"),
                    )
                }

                if (reportRateLimit && code == 429 && body != null) {
                    val message: String? = body.optString("message").takeIf { it.isNotEmpty() }
                    return LicenseError("rate_limited", message)
                }

                // A reply that passed isSuccessful but lacked a token also reaches this branch
                // when its code is below 500, and is returned as an error.
                if (code < 500 && code != 429 && body != null) {
                    if (deleteIfInvalid) {
                        clearLicense(context)
                    }

                    val error: String? = body.optString("error").takeIf { it.isNotEmpty() }
                    val message: String? = body.optString("message").takeIf { it.isNotEmpty() }
                    return LicenseError(error, message)
                }
            }

            return LicenseNone
        }

        // When the input names a remote package and class but no delegate worker, the input is
        // copied, the spec's worker class name is added under the delegate-name key, and a copy of
        // the spec pointing at RemoteListenableDelegatingWorker is returned. Specs missing either
        // name, or already carrying the delegate key, come back unchanged.
        @JvmStatic
        fun addRemoteWorkerArgs(schedulers: List<Any?>, workSpec: Player2): Player2 {
            val input: WorkData = workSpec.input
            val hasDelegateName = input.containsKey("androidx.work.multiprocess.RemoteListenableDelegatingWorker.ARGUMENT_REMOTE_LISTENABLE_WORKER_NAME")
            val hasPackageName = input.containsKey("androidx.work.impl.workers.RemoteListenableWorker.ARGUMENT_PACKAGE_NAME")
            val hasClassName = input.containsKey("androidx.work.impl.workers.RemoteListenableWorker.ARGUMENT_CLASS_NAME")
            if (!hasDelegateName && hasPackageName && hasClassName) {
                val builder = WorkData2(2)
                builder.putAll(input.values)
                val values = builder.values
                values["androidx.work.multiprocess.RemoteListenableDelegatingWorker.ARGUMENT_REMOTE_LISTENABLE_WORKER_NAME"] =
                    workSpec.workerClassName
                val delegatedInput = WorkData(values)
                WorkDataBytes.encode(delegatedInput)
                return workSpec.copy(
                    "androidx.work.multiprocess.RemoteListenableDelegatingWorker",
                    delegatedInput,
                )
            }
            return workSpec
        }

        // Suspends until the producer's channel is closed, then runs onClose. It must be called
        // from the producer's own coroutine: the current Job has to be the scope itself, or
        // IllegalStateException is thrown. onClose sits in finally, so it also runs when the
        // waiting coroutine is cancelled.
        @JvmStatic
        suspend fun awaitProducerClose(scope: ProducerScope<*>, onClose: () -> Unit) {
            if (coroutineContext[Job] !== scope) {
                throw IllegalStateException("awaitClose() can only be invoked from the producer context")
            }
            try {
                suspendCancellableCoroutine<Unit> { cancellable ->
                    scope.invokeOnClose { cancellable.resume(Unit) }
                }
            } finally {
                onClose()
            }
        }

        // Returns the stored token only while token_exp is still ahead of the current epoch
        // second. Unlike isLicenseValid, no grace period applies, and a token expiring in exactly
        // the current second is already refused.
        @JvmStatic
        fun getValidToken(context: Context): String? {
            val license: Subscription = loadStoredLicense(context) ?: return null
            return if (license.tokenExp <= System.currentTimeMillis() / 1000) {
                null
            } else {
                license.token
            }
        }

        // Marks the list read-only and returns it, or the shared EMPTY instance when it holds no
        // elements, so callers must not change the result.
        @JvmStatic
        fun recycleBuffer(list: InfoRowList): InfoRowList {
            list.ensureMutable()
            list.readOnly = true
            return if (list.length > 0) list else InfoRowList.EMPTY
        }

        // Uses PackageManager.canRequestPackageInstalls, which reports whether this app may hand
        // packages to the system installer.
        @JvmStatic
        fun canInstallUnknownApps(activity: Activity): Boolean {
            return activity.packageManager.canRequestPackageInstalls()
        }

        // Queries the update endpoint. LEVEL_ONE is returned when there is no usable release,
        // LEVEL_TWO for an attestation_required error, LEVEL_THREE when the check fails, and
        // UpdateAvailable for a release that passes validation. A null response or missing JSON
        // body counts as failed, and a 404 with error no_release counts as no update.
        // attestation_required is tested before the status code, so it wins for any code.
        @JvmStatic
        fun checkForUpdate(context: Context): BaseTag {
            val noUpdate: PriorityConstant = PriorityConstant.LEVEL_ONE
            val checkFailed: PriorityConstant = PriorityConstant.LEVEL_THREE
            val response: Mp3Encoder? = DeviceRegistrar.getInstance(context).request("GET", "/v1/app/update", ByteArray(0), null, 15000)
            if (response != null) {
                val body = response.lock as JSONObject?
                if (body != null) {
                    if (response.refCount != 404 || response.getError() != "no_release") {
                        if (response.getError() == "attestation_required") {
                            return PriorityConstant.LEVEL_TWO
                        }
                        if (!response.isSuccessful()) {
                            return checkFailed
                        }

                        val versionCode: Int = body.optInt("version_code")
                        val versionName: String = body.optString("version_name")
                        val size: Long = body.optLong("size")
                        val sha256: String = body.optString("sha256").lowercase(Locale.ROOT)
                        val updateInfo = UpdateInfo(versionCode, versionName, size, sha256)
                        // An update is offered only with a non-blank version name, a size from 1
                        // to 67108864 bytes (64 MiB), a SHA-256 of 64 hex digits after
                        // lowercasing, and a version code above 181. A successful reply failing
                        // any test, such as size 0 or version_code 181, returns noUpdate.
                        if (!versionName.isBlank() && 1L <= size && size < 67108865L) {
                            if (Pattern.compile("[0-9a-f]{64}").matcher(sha256).matches() && versionCode > 181) {
                                return UpdateAvailable(updateInfo)
                            }
                        }
                    }
                    return noUpdate
                }
            }

            return checkFailed
        }

        // Rejects an enqueue that would push content-URI-triggered workers past the configured
        // limit. Items in the chain's work with non-empty trigger lists are counted and added to
        // the stored specs that have triggers and whose state is not 2, 3 or 5. Example: limit 8,
        // 6 stored and 3 new gives 9 > 8 and throws IllegalArgumentException; with no new
        // triggered items the database is not queried.
        @JvmStatic
        fun checkContentUriWorkerLimit(
            workDatabase: WorkDatabase, configuration: ExecutorConfig, continuation: WorkChain,
        ) {
            val pending = mutableListOf(continuation)
            var contentUriWorkers = 0

            while (pending.isNotEmpty()) {
                val work = pending.removeLast().work
                contentUriWorkers += work.count { !it.workSpec.constraints.contentUriTriggers.isEmpty() }
            }

            if (contentUriWorkers != 0) {
                val alreadyEnqueued: Int =
                    DatabaseUtils.longForQuery(workDatabase.readableDatabase, "SELECT COUNT(*) FROM workspec WHERE LENGTH(content_uri_triggers)<>0 AND state NOT IN (2, 3, 5)", null).toInt()
                val limit: Int = configuration.contentUriTriggerWorkersLimit
                if (alreadyEnqueued + contentUriWorkers > limit) {
                    val message: String =
                        "Too many workers with contentUriTriggers are enqueued:\ncontentUriTrigger workers limit: " +
                            limit + ";\nalready enqueued count: " + alreadyEnqueued + ";\n" +
                            "current enqueue operation count: " + contentUriWorkers + ".\n" +
                            "To address this issue you can: \n" +
                            "1. enqueue less workers or batch some of workers with content uri triggers together;\n" +
                            "2. increase limit via Configuration.Builder.setContentUriTriggerWorkersLimit;\n" +
                            "Please beware that workers with content uri triggers immediately occupy slots in " +
                            "JobScheduler so no updates to content uris are missed."
                    throw IllegalArgumentException(message)
                }
            }
        }

        // Adds in Long so the true sum is known, then narrows it. For example, Int.MAX_VALUE + 1
        // is 2147483648 as a Long but -2147483648 as an Int, and that mismatch throws
        // ArithmeticException instead of wrapping.
        @JvmStatic
        fun checkedAdd3(value: Int, other: Int): Int {
            val result: Long = value.toLong() + other
            val narrowed: Int = result.toInt()

            if (narrowed.toLong() != result) {
                throw ArithmeticException("overflow: checkedAdd($value, $other)")
            } else {
                return narrowed
            }
        }

        // Removes the license keys but keeps checked_at; loadStoredLicense returns null
        // afterwards, so checkLicenseIfStale falls back to syncLicense.
        @JvmStatic
        fun clearLicense(context: Context) {
            context.getSharedPreferences("pro_license", 0).edit()
                .remove("token")
                .remove("token_exp")
                .remove("grace_hours")
                .remove("plan")
                .remove("license_expires_at")
                .apply()
        }

        @JvmStatic
        fun createPool(): InfoRowList = InfoRowList(10)

        @JvmStatic
        fun currentThreadId(): Long = Thread.currentThread().id

        // Integer division rounded toward positive infinity, as the mode is fixed to CEILING.
        // Division by zero throws ArithmeticException before any work.
        @JvmStatic
        fun ceilDivide(x: Int, k: Int): Int {
            val mode = RoundingMode.CEILING

            if (k == 0) {
                throw ArithmeticException("/ by zero")
            }

            val div: Int = x / k
            // Truncating division leaves rem with the sign of x; a zero remainder means the
            // quotient is exact and is returned unrounded.
            val rem: Int = x - k * div
            if (rem == 0) {
                return div
            }

            // signum is -1 when x and k have opposite signs and +1 otherwise: the sign bit of x
            // xor k is spread over all bits, and or 1 turns 0 into 1. Example: 7/2 gives div 3,
            // rem 1, signum 1, so CEILING adds one for 4. -7/2 gives div -3, rem -1, signum -1, so
            // it stays -3, the ceiling of -3.5.
            val signum: Int = (x xor k shr Integer.SIZE - 1) or 1
            val increment: Boolean = when (mode) {
                RoundingMode.UNNECESSARY -> {
                    CloseHelper.checkRoundingUnnecessary(rem == 0)
                    false
                }
                RoundingMode.DOWN -> false
                RoundingMode.FLOOR -> signum < 0
                RoundingMode.UP -> true
                RoundingMode.CEILING -> signum > 0
                RoundingMode.HALF_DOWN,
                RoundingMode.HALF_UP,
                RoundingMode.HALF_EVEN -> {
                    val absRem: Int = Math.abs(rem)
                    val cmpRemToHalfDivisor: Int = absRem - (Math.abs(k) - absRem)
                    if (cmpRemToHalfDivisor == 0) {
                        false
                    } else {
                        cmpRemToHalfDivisor > 0
                    }
                }
                else -> throw AssertionError()
            }

            return if (increment) div + signum else div
        }

        // Pairs the spec's id with its generation.
        @JvmStatic
        fun toWorkInfoRecord(workSpec: Player2): WorkSpecId {
            return WorkSpecId(workSpec.id, workSpec.generation)
        }

        // Returns the "ok" section of the cached resolver payload. When that section is missing,
        // lastError picks the message: free_limit and attestation_required get their own strings,
        // and anything else, including null, gets the generic unavailable one. In all those cases
        // a ResolverException is thrown.
        @JvmStatic
        fun getResolverConfig(): JSONObject {
            val config: JSONObject? = ResolverHelpers.cachedPayload
            if (config != null) {
                val okConfig: JSONObject? = config.optJSONObject("ok")
                if (okConfig != null) {
                    return okConfig
                }
            }

            // Forces the configuration to be fetched again.
            if (ResolverHelpers.cachedPayload != null) {
                ResolverHelpers.cachedAt = 0L
            }

            val error: String? = ResolverHelpers.lastError
            val messageRes: Int = if (error == "free_limit") {
                R.string.free_limit_reached
            } else if (error == "attestation_required") {
                R.string.free_not_genuine
            } else {
                R.string.resolver_config_unavailable
            }

            throw ResolverException(messageRes, arrayOf<Any>())
        }

        // SQLite's changes() gives the number of rows changed by the most recent INSERT, UPDATE or
        // DELETE on this connection; use closes the statement even if reading fails.
        @JvmStatic
        fun countChanges(connection: SqlConnection): Int {
            val changes: Long = connection.F("SELECT changes()").use { statement ->
                statement.C()
                statement.getLong(0)
            }
            return changes.toInt()
        }

        // Reuses the wrapper in refHolder only when it wraps the same database; otherwise a new
        // wrapper replaces the stored one, so a holder tracks one database at a time.
        @JvmStatic
        fun getCachedConnection(refHolder: DatabaseRefHolder, database: SQLiteDatabase): DatabaseWrapper {
            val cached = refHolder.value as DatabaseWrapper?
            if (cached != null && cached.database == database) {
                return cached
            }
            val wrapper = DatabaseWrapper(database)
            refHolder.value = wrapper
            return wrapper
        }

        // Without install permission, opens the system screen where the user can allow installs
        // from this app and returns false, so the caller must try again later. With permission,
        // the APK is exposed through FileProvider under packageName + ".files", which must match a
        // provider declared in the manifest and cover the file's directory or getUriForFile
        // throws. Flag 1 is Intent.FLAG_GRANT_READ_URI_PERMISSION, which lets the installer read
        // the content URI.
        @JvmStatic
        fun installApk(activity: Activity, apk: File): Boolean {
            if (!canInstallUnknownApps(activity)) {
                activity.startActivity(
                    Intent(
                        "android.settings.MANAGE_UNKNOWN_APP_SOURCES",
                        Uri.parse("package:" + activity.packageName),
                    ),
                )
                return false
            } else {
                val uri: Uri = FileProvider.getUriForFile(activity, activity.packageName + ".files", apk)
                val intent = Intent("android.intent.action.VIEW")
                activity.startActivity(
                    intent.setDataAndType(uri, "application/vnd.android.package-archive")
                        .addFlags(1),
                )
                return true
            }
        }

        // Valid while now is before the hard expiry, if there is one, and before token_exp plus
        // the grace hours. Example: tokenExp 10000 and graceHours 2 stay valid until now reaches
        // 17200; with expiresAt 15000, validity ends at 15000 instead.
        @JvmStatic
        fun isLicenseValid(license: Subscription, nowEpoch: Long): Boolean {
            val expiresAt: Long? = license.expiresAt
            if (expiresAt == null || nowEpoch < expiresAt) {
                // The token stays usable for the grace period after it expires.
                if (nowEpoch < license.graceHours * 3600L + license.tokenExp) {
                    return true
                }
            }
            return false
        }

        // UTF-8 continuation bytes are 0x80..0xBF, i.e. -128..-65 as signed bytes.
        @JvmStatic
        fun isNotContinuationByte(value: Byte): Boolean = value > -65

        // Collections.singletonList is immutable, so despite the MutableList type any add, remove
        // or set throws UnsupportedOperationException.
        @JvmStatic
        fun <T> singletonListOf(value: T): MutableList<T> = Collections.singletonList(value)

        // With the mode fixed to UNNECESSARY, this computes log2 of a power of two.
        // CloseHelper.checkRoundingUnnecessary receives whether x is one, and the result falls
        // through to 31 minus the leading zeros. Example: x = 8 has 28 leading zeros, giving 3.
        // Zero or negative x throws IllegalArgumentException.
        @JvmStatic
        fun ceilLog2(x: Int): Int {
            val mode = RoundingMode.UNNECESSARY

            if (x <= 0) {
                throw IllegalArgumentException("x ($x) must be > 0")
            }

            when (mode) {
                // x - 1 and x clears the lowest set bit, so it is zero only when x has exactly one
                // bit set; 8 is 1000 and 7 is 0111, giving 0.
                RoundingMode.UNNECESSARY -> CloseHelper.checkRoundingUnnecessary(x > 0 && (x - 1 and x) == 0)
                RoundingMode.DOWN,
                RoundingMode.FLOOR -> {
                }
                RoundingMode.UP,
                RoundingMode.CEILING -> return 32 - Integer.numberOfLeadingZeros(x - 1)
                RoundingMode.HALF_DOWN,
                RoundingMode.HALF_UP,
                RoundingMode.HALF_EVEN -> {
                    // -1257966797 is 0xB504F333, the unsigned bits of sqrt(2) scaled to 32 bits.
                    val leadingZeros: Int = Integer.numberOfLeadingZeros(x)
                    val cmpToHalfPower: Int = (-1257966797 ushr leadingZeros) - x
                    return 31 - leadingZeros + (cmpToHalfPower ushr 31)
                }
                else -> throw AssertionError()
            }
            return 31 - Integer.numberOfLeadingZeros(x)
        }

        // Chooses between sync and refresh from the stored license and checked_at; with no license
        // it syncs. Example: a token expiring in two days that was checked 30 minutes ago is left
        // alone. Checked two hours ago, or with a checked_at ahead of now that makes elapsed
        // negative, it is refreshed.
        @JvmStatic
        fun checkLicenseIfStale(context: Context) {
            val license: Subscription? = loadStoredLicense(context)
            val now: Long = System.currentTimeMillis() / 1000
            val prefs: SharedPreferences = context.getSharedPreferences("pro_license", 0)
            val checkedAt: Long = prefs.getLong("checked_at", 0L)
            if (license == null) {
                syncLicense(context)
                return
            }

            // Skip the refresh when the token is valid for another day and was checked within the last hour.
            if (license.tokenExp - now >= 86400L) {
                val elapsed: Long = now - checkedAt
                if (0L <= elapsed && elapsed < 3600L) {
                    return
                }
            }

            refreshLicense(context)
        }

        // Turns an HLS master playlist into options, one per deduplicated variant that has a
        // numeric height and an https URI. Each option's url is the master URL, and its variant
        // URL is the variant's own URI. A malformed manifestUrl throws URISyntaxException.
        @JvmStatic
        @Throws(URISyntaxException::class)
        fun buildVideoList(manifestUrl: String, metadata: JSONObject, manifest: String): ArrayList<PageVideoOption> {
            val playlist: HlsPlaylist = MediaParsingUtils.parseHlsPlaylist(URI(manifestUrl), manifest)
            val movie: JSONObject? = metadata.optJSONObject("movie")
            val duration: Long? = if (movie != null) movie.optLong("duration").takeIf { it > 0L } else null

            val formats = ArrayList<PageVideoOption>()
            for (variant in ResolverHelpers.dedupeByKey(playlist.variants) as List<HlsVariant>) {
                // Height is the text after the first 'x' in the resolution, so "1280x720" gives
                // "720"; no 'x' or a non-numeric remainder skips the variant.
                val height: String? = variant.resolution.substringAfter('x', "").takeIf { it.toIntOrNull() != null }
                if (height != null) {
                    val variantUrl: String = variant.uri.toString()
                    if (isSecureHttpUrl(variantUrl)) {
                        // Bandwidth is in bits per second, so the size estimate is bandwidth * duration / 8.
                        val sizeBytes: Long? = if (duration != null) {
                            // Example: 2,000,000 bps over 60 s gives 2,000,000 * 60 / 8 =
                            // 15,000,000 bytes; a missing duration or a non-positive bandwidth
                            // leaves the size null.
                            variant.bandwidth.takeIf { it > 0L }?.let { it * duration / 8 }
                        } else {
                            null
                        }
                        // hasAudio is true when audio is muxed in or an audio group is named, and
                        // null, not false, otherwise.
                        val hasAudio: Boolean? = if (!variant.hasMuxedAudio && variant.audioGroup == null) null else true
                        formats.add(
                            PageVideoOption(
                                manifestUrl,
                                height,
                                sizeBytes,
                                duration,
                                hasAudio,
                                variant.uri.toString(),
                                null, null, null, null, null, null, null, 8128,
                            ),
                        )
                    }
                }
            }

            return formats
        }

        // -1 marks an absent value, so the key is left unset instead of being stored as -1.
        @JvmStatic
        fun setOptionalInteger(format: MediaFormat, key: String, value: Int) {
            if (value != -1) {
                format.setInteger(key, value)
            }
        }

        // Parses a JSON array of declared formats and keeps https entries whose path ends in
        // /get_media in any case, is accepted by PathUtils.isMediaPath, or has a last segment
        // ending in exactly ".m3u8" or ".mpd". Invalid JSON gives an empty list. The LinkedHashMap
        // keeps first-seen order and ignores later entries with the same videoUrl.
        @JvmStatic
        fun parseVideoList(json: String): List<DeclaredVideoFormat> {
            val array: JSONArray = runCatching { JSONArray(json) }.getOrNull() ?: return emptyList()

            val map = LinkedHashMap<String, DeclaredVideoFormat>()
            for (i in 0 until array.length()) {
                val item: JSONObject = array.optJSONObject(i) ?: continue
                val videoUrl: String = item.optString("videoUrl")
                val uri: URI? = runCatching { URI(videoUrl) }.getOrNull()

                if (uri != null && uri.scheme == "https" && uri.host != null) {
                    val path: String = uri.path ?: ""
                    val isMediaEndpoint = path.endsWith("/get_media", true)
                    if (isMediaEndpoint || PathUtils.isMediaPath(path) ||
                        PathUtils.lastSegment(path).endsWith(".m3u8", false) ||
                        PathUtils.lastSegment(path).endsWith(".mpd", false)
                    ) {
                        // Height prefers a positive "height" and falls back to a positive numeric
                        // "quality" string, so {"quality":"480"} gives 480; when neither applies
                        // it is null.
                        val height: Int? = item.optInt("height").takeIf { it > 0 }
                            ?: item.optString("quality").toIntOrNull()?.takeIf { it > 0 }
                        val duration: Long? = item.optLong("duration").takeIf { it > 0L }
                        map.putIfAbsent(videoUrl, DeclaredVideoFormat(videoUrl, height, duration, isMediaEndpoint))
                    }
                }
            }

            return map.values.toList()
        }

        // Finds the player metadata for videoId in page HTML. The regex and the variable name come
        // from the resolver config, so a missing config throws ResolverException. Group 2 of each
        // match is read, so the configured pattern must define at least two groups. Matches that
        // do not mention the variable, fail to parse or carry a different movie.id are skipped;
        // the first match that passes is returned, or null.
        @JvmStatic
        fun findPlayerMetadata(html: String, videoId: String): JSONObject? {
            val cfg: JSONObject = getResolverConfig()
            val varName: String = ResolverHelpers.requireString("player_vars", cfg)
            val playerOptionsPattern = Regex(ResolverHelpers.requireString("player_options", cfg))

            for (scriptMatch in playerOptionsPattern.findAll(html)) {
                var raw: String = scriptMatch.groupValues[2]
                if (!raw.contains(varName)) continue

                // &amp; is decoded last, so text such as "&amp;quot;" becomes "&quot;" and not a
                // bare quote.
                raw = raw.replace("&quot;", "\"")
                    .replace("&#34;", "\"")
                    .replace("&#39;", "'")
                    .replace("&amp;", "&")

                val metadata: JSONObject = runCatching {
                    JSONObject(raw).optJSONObject(varName)?.optJSONObject("metadata")
                }.getOrNull() ?: continue
                val movieId: String? = metadata.optJSONObject("movie")?.optString("id")

                if (movieId == videoId) return metadata
            }
            return null
        }

        // Downloads a body as UTF-8 text and accepts only status codes 200 to 299. maxChars caps
        // the byte count: reading throws ResolverException as soon as the next chunk would take
        // the total past it. With a playerId, once 64 KiB are buffered, each further chunk decodes
        // the whole buffer and runs findPlayerMetadata, so large pages can end early. The
        // connection is disconnected in finally on every path.
        @JvmStatic
        @Throws(IOException::class)
        fun fetchUrlBody(maxChars: Int, url: String, referer: String, origin: String, playerId: String?): String {
            val conn: HttpURLConnection = RedirectingHttp.openFollowingRedirects(url, origin, before = WorkerAction(referer, 19) as (HttpURLConnection) -> Unit)
            try {
                val statusCode = conn.responseCode
                if (statusCode !in HttpURLConnection.HTTP_OK until HttpURLConnection.HTTP_MULT_CHOICE) {
                    throw ResolverException(R.string.ok_unavailable, arrayOf<Any>())
                }

                val out = ByteArrayOutputStream()
                conn.inputStream.use {
                    val buffer = ByteArray(8192)
                    while (true) {
                        val bytesRead = it.read(buffer)
                        if (bytesRead < 0) break
                        if (out.size() + bytesRead > maxChars) {
                            throw ResolverException(R.string.ok_unavailable, arrayOf<Any>())
                        }
                        out.write(buffer, 0, bytesRead)
                        // Stop reading early once the player metadata is already present.
                        if (playerId != null && out.size() >= 65536) {
                            val preview = out.toString(Charsets.UTF_8.name())
                            if (findPlayerMetadata(preview, playerId) != null) break
                        }
                    }
                }
                return out.toString(Charsets.UTF_8.name())
            } finally {
                conn.disconnect()
            }
        }
    }
}
