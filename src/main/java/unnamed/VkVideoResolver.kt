/*
 * Turns a VK video link into a VideoInfo listing downloadable qualities. resolve reads the owner
 * and video ids and builds an embed URL from the "vk" config. It may move that URL to the
 * session's domain, then loads the page through retryRequest and fetchVideo. fetchVideo pulls the
 * video item out of the page's embedded state and passes it to parseItem. When the page reports
 * vk_unavailable, resolve falls back to API lookups and turns the restriction data into specific
 * errors. parseItem builds file options or live HLS variants, probes their sizes and may switch to
 * a dubbed playlist through resolveQualities, reading its keys from getVkConfig throughout.
 */
package unnamed

import app.hedgehog.grabber.R

import org.json.JSONObject

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URI
import java.net.URL
import java.nio.charset.Charset
import java.util.Locale

object VkVideoResolver {

    /**
     * Case-insensitive. resolve's last fallback checks it against the joined restriction title and
     * text, the video title and the restricted message to decide whether a restricted video calls
     * for login.
     */
    val loginPattern = Regex(
        """(?i)signed[- ]in|logged[- ]in|sign in|log in|authori[sz]ed|only for vk users""",
    )

    /**
     * Matches the Russian or English word for subscriber, case-insensitively, in the restriction
     * hint of a group video. A match turns an unavailable result into vk_subscribe_required.
     */
    val subscriberPattern = Regex(
        """(?i)подписчик|subscriber|follower""",
    )

    fun isDonut(obj: JSONObject): Boolean {
        // An item that already has "files" is playable, so it is never reported as donut even if
        // its privacy category says so.
        if (obj.has("files")) return false
        val pv = obj.optJSONObject("privacy_view")
        // A missing privacy_view gives null, which never equals "donut", so the result is false.
        return pv?.optString("category") == "donut"
    }

    fun resolve(url: String, credentials: CookieSession?): VideoInfo {
        // A link without recognisable ids fails at once with vk_bad_link, before any network call.
        val ids = UrlParser.parseVideoIds(url)
            ?: throw ResolverException(R.string.vk_bad_link)
        val ownerId = ids.first as String
        val videoId = ids.second as String

        // embedUrl keeps the template form for the anonymous retries and the API fallbacks. embed,
        // built from it below, may be rewritten to the session domain.
        var embedUrl = ResolverHelpers.formatTemplate(
            getVkConfig(),
            "embed_url",
            Pair3("owner", ownerId),
            Pair3("id", videoId),
        )
        // For video_ext.php links, all query parameters except oid, id and blank ones are
        // appended. For example "oid=-1&id=2&hash=ab" adds "hash=ab", after "&" if the template
        // already has a query and after "?" otherwise.
        if (URI(url).path == "/video_ext.php") {
            val rawQuery = URI(url).rawQuery.orEmpty()
            // Carry over the extra embed parameters; the ids already come from the template
            val extraQuery = rawQuery.split('&')
                .filter { param ->
                    param.substringBefore('=') !in setOf("oid", "id") && param.isNotBlank()
                }
                .joinToString("&")
            if (extraQuery.isNotBlank()) {
                embedUrl += (if (embedUrl.contains('?')) "&" else "?") + extraQuery
            }
        }
        var embed = embedUrl
        if (credentials != null) {
            val domain = credentials.domain
            val uri = URI(embed)
            val host = uri.host
            if (host != null) {
                val lowerHost = host.lowercase(Locale.ROOT)
                // Accepts the bare domain or any subdomain, so "m.vk.com" maps to "vk.com". Hosts
                // outside these two domains are left unchanged.
                val baseDomain = listOf("vk.com", "vk.ru")
                    .firstOrNull { lowerHost == it || lowerHost.endsWith(".$it") }
                // Move the embed to the domain the session belongs to
                if (baseDomain != null && baseDomain != domain) {
                    embed = embed.replace(
                        "://" + uri.host,
                        "://" + lowerHost.removeSuffix(baseDomain) + domain,
                    )
                }
            }
        }

        // A missing session becomes an empty cookie, which makes fetchVideo use the plain
        // redirecting opener.
        val cookie = credentials?.cookie
        try {
            return retryRequest {
                fetchVideo(url, embed, cookie ?: "")
            }
        } catch (error: ResolverException) {
            // Only ResolverException is caught here, so other failures from the retries propagate
            // unchanged. Only vk_unavailable leads into the fallbacks below.
            val code = error.messageRes
            if (credentials != null && code == R.string.vk_unavailable) {
                // Any API failure becomes null and simply skips the session-based checks.
                val api = runCatching {
                    VkApiClient.INSTANCE.getVideoInfo(credentials, ownerId, videoId)
                }.getOrNull()
                if (api != null && api.has("files")) {
                    // The session-domain embed serves as referer here. An exception from parseItem
                    // is not caught and ends resolve.
                    return parseItem(embed, api)
                }
                if (api != null && isDonut(api)) {
                    throw ResolverException(
                        R.string.vk_donut_required,
                        arrayOf(),
                        error,
                        "vk_donut_required",
                    )
                }
                // Applies only to group videos (owner id starting with "-"). Since the two checks
                // above have already ruled out files and donut, it comes down to whether
                // restriction.can_play is 1.
                if (api != null && ownerId.startsWith("-") && run {
                        val restriction = api.optJSONObject("restriction")
                        val can = api.has("files") ||
                            isDonut(api) ||
                            restriction?.optInt("can_play") == 1
                        if (can) false else {
                            // On a present restriction, optString gives "" for missing keys. The
                            // parts are joined with spaces before the pattern search.
                            val hint = listOfNotNull(
                                restriction?.optString("title"),
                                restriction?.optString("text"),
                                api.optString("content_restricted_message"),
                            ).joinToString(" ")
                            subscriberPattern.containsMatchIn(hint)
                        }
                    }
                ) {
                    throw ResolverException(
                        R.string.vk_subscribe_required,
                        arrayOf(),
                        error,
                        "vk_subscribe_required",
                    )
                }
                // Tries the template embed URL again without cookie. Any failure here is dropped
                // and control falls through to the error checks below.
                val retried = runCatching {
                    retryRequest { fetchVideo(url, embedUrl, "") }
                }
                if (retried.isSuccess) return retried.getOrThrow()
            }
            // Errors other than vk_unavailable are rethrown as they are, with or without a
            // session.
            if (code != R.string.vk_unavailable) throw error
            // Second lookup through VkApi. A thrown error or a null result rethrows the original
            // page error.
            val viaFiles = runCatching {
                VkApi.fetchVideo(ownerId, videoId)
            }.getOrNull() ?: throw error
            if (viaFiles.has("files")) {
                // A parse failure is ignored, so the restriction checks below still run.
                val parsed = runCatching { parseItem(embedUrl, viaFiles) }
                if (parsed.isSuccess) return parsed.getOrThrow()
            }
            if (isDonut(viaFiles)) {
                // The same donut case gives a different message depending on whether a session was
                // supplied.
                throw ResolverException(
                    if (credentials != null) R.string.vk_donut_required
                    else R.string.vk_donut_login_required,
                    arrayOf(),
                    error,
                    if (credentials != null) "vk_donut_required" else "vk_donut_login_required",
                )
            }
            val restriction = viaFiles.optJSONObject("restriction")
            // Counts as restricted when the item is neither playable nor donut and either
            // content_restricted is non-zero or a restriction object is present.
            if ((!viaFiles.has("files") && !isDonut(viaFiles)) &&
                (viaFiles.optInt("content_restricted") != 0 || restriction != null)
            ) {
                // With no restriction object, can_play reads as null and the first condition
                // holds. A login need is then detected from the button action "login" or a
                // loginPattern match in the joined texts.
                val loginRequired =
                    restriction?.optInt("can_play") != 1 &&
                        (
                            restriction?.optJSONObject("button")?.optString("action") == "login" ||
                                loginPattern.containsMatchIn(
                                    listOfNotNull(
                                        restriction?.optString("title"),
                                        restriction?.optString("text"),
                                        viaFiles.optString("title"),
                                        viaFiles.optString("content_restricted_message"),
                                    ).joinToString(" "),
                                )
                            )
                if (loginRequired) {
                    throw ResolverException(
                        if (credentials != null) R.string.vk_access_required
                        else R.string.vk_login_required,
                        arrayOf(),
                        error,
                        if (credentials != null) "vk_access_required" else "vk_login_required",
                    )
                }
            }
            // Restricted items that do not need login, and unrestricted ones, end with the
            // original vk_unavailable.
            throw error
        }
    }

    /**
     * Runs the operation up to three times and treats a result with no options as vk_unavailable.
     * Only IOException and vk_unavailable are retried, with waits of 300 ms and then 600 ms. The
     * third failure is rethrown.
     */
    fun retryRequest(operation: () -> VideoInfo): VideoInfo {
        for (attempt in 1..3) {
            try {
                val result = operation()
                if (result.options.isEmpty()) {
                    throw ResolverException(R.string.vk_unavailable)
                }
                return result
            } catch (error: Exception) {
                val retryable = error is IOException ||
                    (error is ResolverException && error.messageRes == R.string.vk_unavailable)
                if (!retryable || attempt == 3) throw error
                Thread.sleep(attempt * 300L)
            }
        }
        throw ResolverException(R.string.vk_unavailable)
    }

    fun fetchVideo(
        pageUrl: String,
        embedUrl: String,
        cookie: String,
    ): VideoInfo {
        // Every request sends the original page link as Referer, whichever opener is used.
        val configure: (HttpURLConnection) -> Unit = { connection ->
            connection.setRequestProperty("Referer", pageUrl)
        }
        // The cookie value only decides which opener is used and is not itself passed to either
        // call.
        val connection = if (cookie.isBlank()) {
            RedirectingHttp.openFollowingRedirects(embedUrl, before = configure)
        } else {
            VkApiClient.INSTANCE.openConnection(embedUrl, null, Transformer { configure(it as HttpURLConnection) })
        }
        val html = try {
            // A non-2xx status raises vk_unavailable, which retryRequest will retry.
            if (connection.responseCode !in 200..299) {
                throw ResolverException(R.string.vk_unavailable)
            }
            val raw = ByteArrayOutputStream()
            connection.inputStream.use { input ->
                val buffer = ByteArray(8192)
                while (true) {
                    val read = input.read(buffer)
                    if (read < 0) break
                    // Stops once the body would exceed 2 MiB (2,097,152 bytes), failing as
                    // vk_unavailable rather than buffering further.
                    if (raw.size() + read > 2 * 1024 * 1024) {
                        throw ResolverException(R.string.vk_unavailable)
                    }
                    raw.write(buffer, 0, read)
                }
            }
            val contentType = connection.contentType.orEmpty()
            // "text/html; charset=windows-1251" gives "windows-1251". A missing parameter defaults
            // to "UTF-8", and an unknown name falls back to UTF-8 through runCatching.
            val charsetName = contentType.substringAfter("charset=", "UTF-8")
                .substringBefore(';')
                .trim()
            raw.toString(
                runCatching { Charset.forName(charsetName) }.getOrDefault(Charsets.UTF_8).name(),
            )
        } finally {
            // Disconnects in every case, including the status and size failures above.
            connection.disconnect()
        }
        val config = getVkConfig()
        // The page_state pattern comes from config, and its group 1 has to begin at the opening
        // brace of the state JSON. No match leaves state null, which ends in vk_unavailable.
        val match = Regex(config.optString("page_state").takeIf { it.isNotEmpty() }
            ?: throw ResolverException(R.string.resolver_config_unavailable))
            .find(html)
        val state = match?.groups?.get(1)?.let { group ->
            // Scan to the matching close brace, respecting string and escape state,
            // since '}' may appear inside strings.
            val start = group.range.first
            // For '{"a":"}"}' the quote toggles inString, so the inner brace is ignored and depth
            // reaches 0 only at the last character. An unbalanced object leaves body null.
            var depth = 0
            var i = start
            var inString = false
            var escaped = false
            var body: String? = null
            while (i < html.length) {
                val char = html[i]
                when {
                    escaped -> escaped = false
                    inString && char == '\\' -> escaped = true
                    char == '"' -> inString = !inString
                    !inString && char == '{' -> depth++
                    !inString && char == '}' -> {
                        depth--
                        if (depth == 0) {
                            body = html.substring(start, i + 1)
                            break
                        }
                    }
                }
                i++
            }
            body
        }
        val item = state
            ?.let { body ->
                runCatching {
                    // Invalid JSON or a missing array becomes null. The config error thrown inside
                    // this runCatching is swallowed too, so a missing prefetch_key surfaces as
                    // vk_unavailable.
                    val obj = JSONObject(body)
                    val key = config.optString("prefetch_key")
                    if (key.isEmpty()) {
                        throw ResolverException(R.string.resolver_config_unavailable)
                    }
                    obj.optJSONArray(key)
                }.getOrNull()
            }
            ?.let { items ->
                val method = config.optString("api_method")
                    .ifEmpty { throw ResolverException(R.string.resolver_config_unavailable) }
                (
                    0 until items.length()
                )
                    .asSequence()
                    .mapNotNull { items.optJSONObject(it) }
                    .filter { it.optString("method") == method }
                    .mapNotNull { it.optJSONObject("response")?.optJSONArray("items")?.optJSONObject(0) }
                    .firstOrNull { it.has("files") }
            }
        // The item is the first entry whose method equals api_method and whose response.items[0]
        // has "files". Finding none is vk_unavailable, so the caller retries.
        return parseItem(embedUrl, item ?: throw ResolverException(R.string.vk_unavailable))
    }

    fun parseItem(normalizedUrl: String, item: JSONObject): VideoInfo {
        val filesObj = item.optJSONObject("files")
        // Without "files" the base has no options, which sends the item down the live path below.
        val base = if (filesObj == null) {
            VideoInfo(null, emptyList<Any>(), "")
        } else {
            // Zero or negative durations become null.
            val durationSeconds = item.optLong("duration").takeIf { it > 0 }
            val fileQuality = getVkConfig().optString("file_quality")
                .takeIf { it.isNotEmpty() }
                ?: throw ResolverException(R.string.resolver_config_unavailable)
            // Only file keys the pattern matches in full are kept, and group 1 must be digits. A
            // key whose group 1 is "720" becomes an option of height "720". Options are sorted
            // highest first.
            val qualityPattern = fileQuality.toRegex()
            val fileKeys = filesObj.keys()
            val videos = fileKeys.asSequence()
                .mapNotNull { key ->
                    val match = qualityPattern.matchEntire(key) ?: return@mapNotNull null
                    val height = match.groupValues[1].toInt()
                    PageVideoOption(filesObj.optString(key), height.toString(), null, durationSeconds, true, null, null, null, null, null, null, null, null, 8160)
                }
                .sortedByDescending { it.height.toInt() }
                .toList()
            VideoInfo(
                HttpUtils.cleanText(item.optString("title")),
                videos,
                "",
                null,
                null,
                null,
                TimeCodes.parseChapters(item.optString("description"), durationSeconds),
                run {
                    // The preview takes only https URLs with a host and picks the largest by
                    // width, then by height. With no image array it is null.
                    val images = item.optJSONArray("image") ?: return@run null
                    val candidates = (0 until images.length())
                        .mapNotNull { images.optJSONObject(it) }
                        .filter { image ->
                            val url = image.optString("url")
                            runCatching { URI(url) }.getOrNull().let { uri ->
                                uri?.scheme == "https" && uri.host != null
                            }
                        }
                    candidates.maxWithOrNull(
                        compareBy<JSONObject>({ it.optInt("width") }, { it.optInt("height") }),
                    )?.optString("url")
                },
                56,
            )
        }
        var result = base
        // Reached when there are no files or no key matched the quality pattern.
        if (result.options.isEmpty()) {
            val live = item.optInt("live") == 1
            val liveVideos = if (live) {
                val filesForLive = item.optJSONObject("files")
                if (filesForLive == null) {
                    emptyList()
                } else {
                    // Uses the "hls_live_ondemand" file key when config names no live_file.
                    val liveKey = getVkConfig().optString("live_file", "hls_live_ondemand")
                    val liveUrl = filesForLive.optString(liveKey)
                    if (liveUrl.isNullOrEmpty()) {
                        emptyList()
                    } else {
                        val valid = runCatching { URI(liveUrl) }.getOrNull().let { uri ->
                            uri?.scheme == "https" && uri.host != null
                        }
                        if (!valid) {
                            emptyList()
                        } else {
                            val reason = ""
                            val context = HttpUtils.fetchText(
                                url = liveUrl,
                                referer = normalizedUrl,
                                accept = reason,
                                maxBytes = 524_288,
                            )
                            val nowSeconds = System.currentTimeMillis() / 1000
                            // Duration is the first available of: seconds since the item's date,
                            // playback_duration, max_rewind_duration. A date 600 seconds ago gives
                            // 600. Non-positive values are skipped.
                            val givenDate = item.optLong("date").takeIf { it > 0 }
                            val secondsSince = if (givenDate != null) {
                                (nowSeconds - givenDate).takeIf { it > 0 }
                            } else {
                                null
                            }
                            val settings = item.optJSONObject("live_settings")
                            val liveDuration = listOf(
                                secondsSince,
                                settings?.optLong("playback_duration")?.takeIf { it > 0 },
                                settings?.optLong("max_rewind_duration")?.takeIf { it > 0 },
                            )
                                .firstOrNull { it != null }
                            // A URI or playlist parse failure yields no playlist and so no live
                            // options.
                            val playlist = runCatching { URI(liveUrl) }
                                .mapCatching { MediaParsingUtils.parseHlsPlaylist(it, context) }
                                .getOrNull()
                            (playlist?.variants as List<HlsVariant>?)
                                ?.mapNotNull { variant ->
                                    val height = variant.resolution
                                        .substringAfter('x', "")
                                        .toIntOrNull()
                                        ?.toString() ?: return@mapNotNull null
                                    // The height is taken from the resolution: "1280x720" gives
                                    // "720". Variants without a numeric part after 'x' are
                                    // dropped, and for duplicate heights the first one is kept.
                                    PageVideoOption(liveUrl, height, null, liveDuration, if (variant.hasMuxedAudio) true else null, variant.uri.toString(), null, null, null, null, variant.height, null, null, 7104)
                                }
                                ?.distinctBy { it.height }
                                ?.sortedByDescending { it.height.toIntOrNull() ?: 0 }
                                .orEmpty()
                        }
                    }
                }
            } else {
                emptyList()
            }
            if (liveVideos.isEmpty()) {
                // A non-live item without matching files, or a live one without usable variants,
                // counts as unavailable.
                throw ResolverException(R.string.vk_unavailable)
            }
            result = VideoInfo.copy(result, null, liveVideos, null, null, null, 253)
        }
        // Each non-live URL gets a HEAD request with 5 s timeouts. Live options, a non-2xx status,
        // an unknown length (-1) or any exception leave sizeBytes null.
        val sized = VideoInfo.copy(
                result,
                null,
                (result.options as List<PageVideoOption>).map { video ->
                    val resp = if (base.options.isEmpty()) null else runCatching {
                        val connection = URL(video.url).openConnection() as HttpURLConnection
                        try {
                            connection.requestMethod = "HEAD"
                            connection.connectTimeout = 5_000
                            connection.readTimeout = 5_000
                            connection.setRequestProperty("User-Agent", getUserAgent())
                            connection.setRequestProperty("Referer", normalizedUrl)
                            val code = connection.responseCode
                            if (code !in 200..299) null else connection.contentLengthLong.takeIf { it > 0 }
                        } finally {
                            connection.disconnect()
                        }
                    }.getOrNull()
                    // Only sizeBytes changes. The other fields of each option are kept.
                    PageVideoOption.copy(video, null, resp, null, null, null, null, null, null, null, 8187)
                },
                null,
                null,
                null,
                253,
            )
        val dubbingFallback = sized
        // Whenever "files" exists, a missing dubbing_file key throws a config error that is not
        // caught here. Only https URLs with a host are used.
        val dubbingUrl = item.optJSONObject("files")?.let { files ->
            val key = getVkConfig().optString("dubbing_file").takeIf { it.isNotEmpty() }
                ?: throw ResolverException(R.string.resolver_config_unavailable)
            val value = files.optString(key)
            if (value.isNullOrEmpty()) {
                null
            } else {
                val valid = runCatching { URI(value) }.getOrNull().let { uri ->
                    uri?.scheme == "https" && uri.host != null
                }
                if (valid) value else null
            }
        }
        return dubbingUrl?.let { dubbingUrl ->
            val reason = ""
            // Any failure while fetching or parsing the dubbing playlist returns the sized result
            // unchanged.
            runCatching {
                val context = HttpUtils.fetchText(
                    url = dubbingUrl,
                    referer = normalizedUrl,
                    accept = reason,
                    maxBytes = 524_288,
                )
                resolveQualities(dubbingFallback, dubbingUrl, context)
            }
                .getOrDefault(dubbingFallback)
        } ?: dubbingFallback
    }

    fun resolveQualities(
        fallback: VideoInfo,
        dubbingUrl: String,
        context: String,
    ): VideoInfo {
        // These options supply sizes and duration for the dubbed variants.
        val audioFiles = fallback.options as List<PageVideoOption>
        val dubbing = runCatching { URI(dubbingUrl) }
            .mapCatching { MediaParsingUtils.parseHlsPlaylist(it, context) }
            .getOrNull()
        // Rendition names are sorted and de-duplicated, and blank ones are dropped. A parse
        // failure gives an empty list.
        val names = (dubbing?.renditions as List<Audio>?)
            ?.sortedBy { it.name }
            ?.map { audio -> audio.name }
            ?.filter { name -> name.isNotBlank() }
            ?.distinct()
            .orEmpty()
        // A single audio track means there is no dubbing choice to offer
        if (names.size < 2) return fallback
        // Sizes are reused by matching height string: a fallback "720" option of known size lends
        // that size to the dubbed "720" variant.
        val sizesByHeight = audioFiles.associate { it.height to it.sizeBytes }
        val durationSeconds = audioFiles.firstNotNullOfOrNull { it.durationSeconds }
        // Reached only with two or more names, which requires the playlist to have parsed.
        // Variants without a numeric height are dropped, as in the live path.
        val videos = (dubbing!!.variants as List<HlsVariant>)
            .mapNotNull { variant ->
                val height = variant.resolution
                    .substringAfter('x', "")
                    .toIntOrNull()
                    ?.toString() ?: return@mapNotNull null
                PageVideoOption(dubbingUrl, height, sizesByHeight[height], durationSeconds, true, variant.uri.toString(), null, null, null, null, variant.height, null, null, 7104)
            }
            .distinctBy { it.height }
            .sortedByDescending { video -> video.height.toIntOrNull() ?: 0 }
            .takeIf { it.isNotEmpty() }
            ?: return fallback
        // The title, context, series, audio options, chapters and preview come from fallback. The
        // options are replaced by the dubbed variants and the names are added.
        return VideoInfo(fallback.title, videos, fallback.context, names, fallback.series, fallback.audioOptions, fallback.chapters, fallback.previewUrl)
    }

    fun getVkConfig(): JSONObject {
        // Reads the "vk" section of the shared cached payload. Every config lookup in this object
        // goes through here.
        val cached = ResolverHelpers.cachedPayload?.optJSONObject("vk")
            ?: run {
                // When a payload exists but has no "vk" section, cachedAt is reset to 0. With no
                // payload at all it is left unchanged.
                if (ResolverHelpers.cachedPayload != null) ResolverHelpers.cachedAt = 0L
                // The error follows ResolverHelpers.lastError: "free_limit" and
                // "attestation_required" get their own messages, and anything else is a config
                // error.
                throw ResolverException(
                    when (ResolverHelpers.lastError) {
                        "free_limit" -> R.string.free_limit_reached
                        "attestation_required" -> R.string.free_not_genuine
                        else -> R.string.resolver_config_unavailable
                    },
                )
            }
        return cached
    }

    // Resolves a video by its owner and id through the API, with the link as referer
    @JvmStatic
    fun resolveVideo(url: String, ownerId: String, videoId: String): VideoInfo =
        parseItem(url, VkApi.fetchVideo(ownerId, videoId) ?: throw ResolverException(R.string.vk_unavailable))

    /**
     * Sent as User-Agent on the HEAD size probes. An empty config value fails with
     * resolver_config_unavailable.
     */
    @JvmStatic
    fun getUserAgent(): String =
        getVkConfig().optString("user_agent").takeIf { it.isNotEmpty() }
            ?: throw ResolverException(R.string.resolver_config_unavailable)
}
