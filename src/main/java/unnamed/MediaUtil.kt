/*
 * Collects static helpers for resolving video pages on the dzen.ru host into downloadable stream
 * options, for validating a store manifest and locating an APK signing block, for managing a
 * persisted download-folder tree and storage permissions, and for Java-style array conversion and
 * argument checks. The video path starts in resolveDzenVideo, which follows redirects and an SSO
 * form post by hand while carrying cookies. It continues in finishDzen, which finds the page's
 * publication JSON and prefers HLS variants from the master playlist over the raw stream list.
 * Keys, patterns and the user agent come from getDzenConfig, so every resolver step fails with
 * ResolverException when the cached payload lacks that section. Folder-sync state lives in the
 * "folder_sync" preferences: setFolderSyncEnabled and handleFolderPickResult write it,
 * isFolderSyncAvailable reads it, and the permission helpers share lastPermissionRequestTime to
 * tell a dialog that was not shown from a real denial.
 */
package unnamed

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Parcel
import android.os.Parcelable
import android.os.SystemClock
import android.provider.DocumentsContract
import android.view.View
import android.webkit.WebView

import app.hedgehog.grabber.R
import app.hedgehog.grabber.download.DownloadService
import app.hedgehog.grabber.ui.BaseActivity

import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.File
import java.io.IOException
import java.net.CookieManager
import java.net.CookiePolicy
import java.net.HttpCookie
import java.net.HttpURLConnection
import java.net.URI
import java.net.URISyntaxException
import java.net.URL
import java.net.URLEncoder
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Locale
import java.util.regex.Pattern

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

abstract class MediaUtil {

    /**
     * Requires the frame's buffer to sit at position 0 and to be backed by an array that starts at
     * offset 0, so array indices and buffer indices match for the subclass. Any other buffer gets
     * IllegalArgumentException. A null data field throws from the non-null assertion before that
     * check runs.
     */
    open fun decode(input: ElapsedTimer): EntryTimeline {
        val buffer: ByteBuffer = input.data!!
        if (buffer.position() != 0 || !buffer.hasArray() || buffer.arrayOffset() != 0) {
            throw IllegalArgumentException()
        } else {
            return this.decodeWithBuffer(input, buffer)
        }
    }

    /**
     * Implemented by subclasses and reached only through decode, which has already checked the
     * buffer layout.
     */
    abstract fun decodeWithBuffer(input: ElapsedTimer, data: ByteBuffer): EntryTimeline

    companion object {
        /**
         * Elapsed-realtime stamp of the last storage permission request. requestStoragePermission
         * sets it, and ensureStoragePermission compares against it with a 400 ms window. It stays
         * zero until the first request.
         */
        @JvmField
        var lastPermissionRequestTime: Long = 0L

        /**
         * Shared zero-length result that toObjectArray returns for an empty collection, so no new
         * array is made each time.
         */
        @JvmField
        val EMPTY_ARRAY: Array<Any?> = arrayOfNulls<Any>(0)

        @JvmField
        val NULL: NamedMarker = NamedMarker("NULL", 6)

        @JvmField
        val UNINITIALIZED: NamedMarker = NamedMarker("UNINITIALIZED", 6)

        /**
         * Runs at most once per state object: the handled flag is set before anything else, so a
         * second call does nothing, even one with a non-null result. Loading stops at once, while
         * hiding the view is posted to run later on the view's thread. The callback receives only
         * a non-null result, but a null result still marks the state handled.
         */
        @JvmStatic
        fun finishWebLoadingOnce(state: BoolRef, view: WebView, callback: DispatchLambda, result: String?) {
            if (!state.value) {
                state.value = true
                view.stopLoading()
                view.post { view.visibility = View.GONE }
                if (result != null) {
                    callback.transform(result)
                }
            }
        }

        /**
         * Every check throws into the single catch, so a failed requirement, a missing key, a
         * wrong JSON type or a bad URL all leave as IllegalArgumentException with one fixed
         * message, and the cause is dropped. The requested package name must pass
         * PlayStoreLinks.isValidId and must equal the manifest's package_name exactly.
         */
        @JvmStatic
        fun parseRuStoreManifest(packageName: String?, json: JSONObject): ApkRequest {
            return try {
                require(PlayStoreLinks.isValidId(packageName))
                val manifestPackage: String = getCheckedText(json, "package_name", 255)
                require(manifestPackage == packageName)
                val title: String = getCheckedText(json, "title", 512)
                require(title.isNotBlank())
                val versionName: String = getCheckedText(json, "version_name", 256)
                // getIntegerValue accepts only JSON integers, so a version_code written as 5.0 or
                // as "5" fails.
                val versionCode: Long = getIntegerValue("version_code", json)
                require(versionCode > 0L)
                val minSdkValue: Long = getIntegerValue("min_sdk", json)
                // Keeps min_sdk within 1..1000, so the narrowing toInt below cannot lose bits.
                require(1L <= minSdkValue && minSdkValue < 1001L)
                val minSdk: Int = minSdkValue.toInt()
                val signatures: JSONArray = json.getJSONArray("signatures")
                val signatureCount: Int = signatures.length()
                // Between 1 and 16 signature pins are accepted.
                require(1 <= signatureCount && signatureCount < 17)
                val pins: MutableList<String> = ArrayList()

                for (index in 0 until signatures.length()) {
                    val pin: String = signatures.get(index) as? String
                        ?: throw IllegalStateException("Invalid pin")

                    // Each pin must be exactly 64 hex digits and is stored lowercased, so "AB..."
                    // and "ab..." count as the same pin.
                    val pattern: Pattern = Pattern.compile("[0-9a-fA-F]{64}")
                    require(pattern.matcher(pin).matches())
                    pins.add(pin.lowercase(Locale.ROOT))
                }

                val sha256: Set<String> = pins.toSet()
                // Duplicate pins, including ones that differ only in letter case, shrink the set
                // below the array length and fail this check.
                require(sha256.size == signatures.length())

                val archiveArray: JSONArray = json.getJSONArray("archives")
                val archiveCount: Int = archiveArray.length()
                // Between 1 and 256 archives are accepted.
                require(1 <= archiveCount && archiveCount < 257)
                val archives: MutableList<RuStoreArchive> = ArrayList()
                var totalSize = 0L

                for (index in 0 until archiveArray.length()) {
                    val archiveJson: JSONObject = archiveArray.getJSONObject(index)
                    // With a running total of 3 GiB, the next size may be at most 1 GiB
                    // (4294967296 - 3221225472 = 1073741824); one byte more fails. Each size must
                    // also be at least 1, and each URL must pass toSafeUri.
                    val size: Long = getIntegerValue("size", archiveJson)
                    // The summed archive size may not exceed 4 GiB.
                    require(1L <= size && size <= 4294967296L - totalSize)
                    totalSize += size
                    archives.add(RuStoreArchive(toSafeUri(getCheckedText(archiveJson, "url", 16384)), size))
                }

                // Two archives with equal parsed URIs are rejected.
                val urls: Set<URI> = archives.map { it.url }.toSet()
                require(urls.size == archives.size)
                ApkRequest(manifestPackage, title, versionName, versionCode, minSdk, sha256, archives, totalSize)
            } catch (e: Exception) {
                throw IllegalArgumentException("Invalid RuStore manifest")
            }
        }

        @JvmStatic
        fun getMediaSyncPickFolderText(activity: BaseActivity): String {
            val name: String = Environment.DIRECTORY_DOWNLOADS + "/" + activity.getString(R.string.download_folder)

            return activity.getString(R.string.media_sync_pick_folder, name)
        }

        @JvmStatic
        @Throws(IOException::class, URISyntaxException::class)
        fun fetchDzenPage(url: String, referer: String): String {
            val connection: HttpURLConnection = RedirectingHttp.openFollowingRedirects(url, "") {
                it.setRequestProperty("Referer", referer)
            }
            try {
                val responseCode: Int = connection.responseCode
                if (responseCode < 200 || responseCode >= 300) {
                    throw ResolverException(R.string.dzen_unavailable)
                }
                // A Dzen link must not end up on a foreign host after redirects.
                val finalHost: String? = URI(connection.url.toString()).host
                // Only the end of each host name is compared, and a null host on either side skips
                // the check.
                if (finalHost != null && !finalHost.endsWith("dzen.ru")) {
                    val requestedHost: String? = URI(url).host
                    if (requestedHost != null && requestedHost.endsWith("dzen.ru")) {
                        throw ResolverException(R.string.dzen_unavailable)
                    }
                }

                val output = ByteArrayOutputStream()
                connection.inputStream.use { input ->
                    val buffer = ByteArray(8192)
                    while (true) {
                        val read: Int = input.read(buffer)
                        if (read < 0) {
                            break
                        }
                        // The cap is checked before each write, so the body can reach exactly
                        // 524288 bytes, but a chunk that would pass that limit throws.
                        if (output.size() + read > 512 * 1024) {
                            throw ResolverException(R.string.dzen_unavailable)
                        }
                        output.write(buffer, 0, read)
                    }
                }
                return output.toString(Charsets.UTF_8.name())
            } finally {
                connection.disconnect()
            }
        }

        @JvmStatic
        @Throws(IOException::class)
        fun readResponseBody(connection: HttpURLConnection): String {
            val output = ByteArrayOutputStream()
            connection.inputStream.use { input ->
                val buffer = ByteArray(8192)
                while (true) {
                    val read: Int = input.read(buffer)
                    if (read < 0) {
                        break
                    }
                    if (output.size() + read > 6 * 1024 * 1024) {
                        throw ResolverException(R.string.dzen_unavailable)
                    }
                    output.write(buffer, 0, read)
                }
            }
            return output.toString(Charsets.UTF_8.name())
        }

        @JvmStatic
        @Throws(IOException::class, URISyntaxException::class)
        fun resolveDzenVideo(link: String, cookies: String): VideoInfo {
            val videoId: String = DzenUrlParser.extractVideoId(link) ?: throw ResolverException(R.string.dzen_bad_link)
            val manager = CookieManager(null, CookiePolicy.ACCEPT_ALL)
            val dzenUri = URI("https://dzen.ru/")

            // Segments without '=' are dropped. The name is the text before the first '=' and the
            // value is everything after it, so "a=b=c" gives name a and value b=c.
            val cookieParts = cookies.split(';')
                .map { segment -> segment.trim() }
                .filter { cookie -> cookie.contains('=') }

            for (part in cookieParts) {
                val cookie = HttpCookie(part.substringBefore('='), part.substringAfter('='))
                cookie.domain = ".dzen.ru"
                cookie.path = "/"
                cookie.version = 0
                manager.cookieStore.add(dzenUri, cookie)
            }

            // Redirects are followed by hand so that cookies and the SSO form post can be handled.
            var url = URL(link)
            var attempt = 0
            var loginPosted = false
            // Non-null only for the one request that follows the passport page, which it turns
            // into a form POST.
            var postBody: String? = null

            while (attempt < 16) {
                val requestUri: URI = url.toURI()
                val connection = url.openConnection() as HttpURLConnection
                connection.instanceFollowRedirects = false
                connection.connectTimeout = 12000
                connection.readTimeout = 18000
                // The user agent comes from the remote config, so this throws before any request
                // when that config is missing.
                connection.setRequestProperty("User-Agent", getUserAgent())
                connection.setRequestProperty("Accept-Language", "ru-RU,ru;q=0.9")
                connection.setRequestProperty("Referer", link)
                // Cookies for the current request URI are read from the store on every pass, so
                // cookies set during earlier redirects reach later hosts they match.
                val cookieHeader: String = getCookieHeader(manager, requestUri)
                if (cookieHeader.isNotEmpty()) {
                    connection.setRequestProperty("Cookie", cookieHeader)
                }
                if (postBody != null) {
                    connection.requestMethod = "POST"
                    connection.doOutput = true
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
                }

                // The try expression yields a value only on the page branch. The other branches
                // either continue or throw, and the finally block disconnects the connection in
                // all of them.
                val (pageBody, pageCookies) = try {
                    val body: String? = postBody
                    if (body != null) {
                        connection.outputStream.use { output ->
                            output.write(body.toByteArray(Charsets.UTF_8))
                        }
                    }

                    val status: Int = connection.responseCode
                    val responseHeaders = LinkedHashMap<String, List<String>>()
                    // The status line has a null header name, so it is skipped and the cookie
                    // manager sees only real headers.
                    for ((name, values) in connection.headerFields) {
                        if (name != null) {
                            responseHeaders[name] = values
                        }
                    }
                    // Stores Set-Cookie values from every response, redirects included, before the
                    // redirect is followed.
                    manager.put(requestUri, responseHeaders)

                    val location: String? = connection.getHeaderField("Location")
                    // A relative Location is resolved against the current URL, and a non-https
                    // target ends the resolve. Any pending form body is dropped, so the redirected
                    // request is a GET.
                    if (status in 300..399 && location != null) {
                        url = URL(url, location).takeIf { it.protocol == "https" }
                            ?: throw ResolverException(R.string.dzen_unavailable)
                        postBody = null
                        attempt++
                        continue
                    }

                    if (status < 200 || status >= 300) {
                        throw ResolverException(R.string.dzen_unavailable)
                    }

                    val response: String = readResponseBody(connection)
                    val host: String = url.host
                    // A dzen.ru page returns its body together with the cookie header for the
                    // dzen.ru root, and finishDzen passes that header into the result.
                    if (host.endsWith("dzen.ru") && url.host != "sso.dzen.ru") {
                        response to getCookieHeader(manager, dzenUri)
                    } else {
                        // The passport page is answered only once. Its embedded config supplies
                        // the POST target, retpath and container, whose form-encoded values go
                        // into postBody. A second visit falls through to the branch below and
                        // fails unless the host is sso.dzen.ru.
                        if (url.host == "sso.passport.yandex.ru" && !loginPosted) {
                            val config: PlayerConfig = parseDzenPlayerConfig(response)
                                ?: throw ResolverException(R.string.dzen_unavailable)
                            url = URL(config.host)
                            postBody = listOf(
                                "retpath" to config.retpath,
                                "container" to config.container,
                                "dzen" to "1"
                            ).joinToString("&") { (key, value) ->
                                URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(value, "UTF-8")
                            }
                            loginPosted = true
                        } else {
                            if (url.host != "sso.dzen.ru") {
                                throw ResolverException(R.string.dzen_unavailable)
                            }
                            // After the SSO host, the original link is requested again as a GET,
                            // now carrying the cookies collected so far.
                            url = URL(link)
                            postBody = null
                        }
                        attempt++
                        continue
                    }
                } finally {
                    connection.disconnect()
                }

                return finishDzen(videoId, link, pageBody, pageCookies)
            }

            // Reached when 16 attempts pass without reaching a dzen.ru page.
            throw ResolverException(R.string.dzen_unavailable)
        }

        /**
         * Turns the page into options. The master playlist URL is the first "hls" stream with an
         * https URL; failing that, it is video.id when that is an https URL whose normalized path
         * ends in .m3u8. Failures to fetch or parse the playlist are swallowed, so the method
         * falls back to the raw oneVideoStreams list. Only an empty result from both routes
         * throws.
         */
        private fun finishDzen(
            videoId: String,
            link: String,
            page: String,
            cookies: String
        ): VideoInfo {
            val publication: JSONObject = findDzenVideoObject(videoId, page)
                ?: throw ResolverException(R.string.dzen_unavailable)

            val streams: JSONArray? = publication.optJSONObject("video")?.optJSONArray("oneVideoStreams")
            val streamCount: Int = streams?.length() ?: 0

            var masterUrl: String? = null
            for (index in 0 until streamCount) {
                val streamObject: JSONObject = streams?.optJSONObject(index) ?: continue
                val streamUrl: String = streamObject.optString("url")
                if (streamObject.optString("type") == "hls" && isHttpsUrl(streamUrl)) {
                    masterUrl = streamUrl
                    break
                }
            }

            if (masterUrl == null) {
                val idUrl: String? = publication.optJSONObject("video")?.optString("id")
                if (idUrl != null && isHttpsUrl(idUrl)) {
                    val path: String? = URI(idUrl).path
                    if (NumberParser.normalize(path ?: "").endsWith(".m3u8")) {
                        masterUrl = idUrl
                    }
                }
            }

            if (masterUrl != null) {
                // The link is sent as Referer when the playlist is fetched.
                val playlistText: String? = runCatching { fetchDzenPage(masterUrl, link) }.getOrNull()
                if (playlistText != null) {
                    val options: List<PageVideoOption>? =
                        runCatching { buildDzenStreams(masterUrl, publication, playlistText) }.getOrNull()
                    // An empty option list from the playlist also falls through to the raw
                    // streams.
                    if (options != null && options.isNotEmpty()) {
                        return VideoInfo(extractTitle(publication), options, cookies)
                    }
                }
            }

            val videoInfo: JSONObject? = publication.optJSONObject("video")
            var options: List<PageVideoOption> = emptyList()
            if (videoInfo != null) {
                val streamsArray: JSONArray? = videoInfo.optJSONArray("oneVideoStreams")
                if (streamsArray != null) {
                    val sizes: LinkedHashMap<String, Long> = parseResolutionSizes(videoInfo)
                    val durationValue: Long = videoInfo.optLong("duration")
                    val duration: Long? = if (durationValue > 0L) durationValue else null
                    val hasSound: Boolean? = if (videoInfo.has("hasSound")) videoInfo.optBoolean("hasSound") else null
                    // stream_heights from the remote config maps a stream type to a height string,
                    // and streams whose type has no entry are skipped.
                    val heightsJson: JSONObject? = getDzenConfig().optJSONObject("stream_heights")
                    val heights: Map<String, String> = heightsJson?.keys()?.asSequence()
                        ?.associateWith { key -> heightsJson.optString(key) }
                        ?: emptyMap()

                    val collected: MutableList<PageVideoOption> = ArrayList()
                    for (index in 0 until streamsArray.length()) {
                        val streamObject: JSONObject = streamsArray.optJSONObject(index) ?: continue
                        val height: String = heights[streamObject.optString("type")] ?: continue
                        val streamUrl: String = streamObject.optString("url")
                        if (isHttpsUrl(streamUrl)) {
                            // Known byte sizes are looked up by height string, which matches the
                            // keys written by parseResolutionSizes.
                            collected.add(PageVideoOption(streamUrl, height, sizes[height], duration, hasSound, null, null, null, null, null, null, null, null, 8160))
                        }
                    }

                    // Keeps the first stream for each height, then sorts by numeric height in
                    // descending order, treating non-numeric heights as 0. Heights 720, 1080, 720
                    // become 1080 and 720.
                    val seenHeights = HashSet<String?>()
                    options = collected
                        .filter { seenHeights.add(it.height) }
                        .sortedWith(compareByDescending<PageVideoOption> { it.height?.toIntOrNull() ?: 0 })
                }
            }

            if (options.isEmpty()) {
                throw ResolverException(R.string.dzen_unavailable)
            }
            return VideoInfo(extractTitle(publication), options, cookies)
        }

        /**
         * Returns the meta object for the given publication id from the page state, or null. The
         * config supplies the regex, whose group 1 must start at an opening brace, and the two
         * keys to descend into. Matches are tried in order, and the first whose
         * publicationObjectId equals videoId wins.
         */
        private fun findDzenVideoObject(videoId: String, page: String): JSONObject? {
            val config: JSONObject = getDzenConfig()
            val stateKey: String = ResolverHelpers.requireString("state_key", config)
            val metaKey: String = ResolverHelpers.requireString("meta_key", config)
            val matches = Regex(ResolverHelpers.requireString("page_state", config)).findAll(page)

            for (match in matches) {
                // The regex must define group 1, and that group must take part in every match, or
                // the non-null assertion throws.
                val start: Int = match.groups[1]!!.range.first

                // Cut out the balanced JSON object that starts at the group, ignoring braces inside strings.
                var payload: String? = null
                var index = start
                var escaped = false
                var inString = false
                var depth = 0
                // Depth counts only braces outside strings, and a backslash escapes only inside a
                // string. For {"a":"}"} the inner brace is ignored and the slice ends at the last
                // character. An unbalanced object leaves payload null, and that match is skipped.
                while (index < page.length) {
                    val ch: Char = page[index]
                    if (escaped) {
                        escaped = false
                    } else if (inString && ch == '\\') {
                        escaped = true
                    } else if (ch == '"') {
                        inString = !inString
                    } else {
                        if (!inString && ch == '{') {
                            depth++
                        }
                        if (!inString && ch == '}' && --depth == 0) {
                            payload = page.substring(start, index + 1)
                            break
                        }
                    }
                    index++
                }

                if (payload == null) {
                    continue
                }

                // Malformed JSON or missing keys give null instead of failing the whole search.
                val candidate: JSONObject? = runCatching {
                    JSONObject(payload).optJSONObject(stateKey)?.optJSONObject(metaKey)
                }.getOrNull()

                if (candidate != null && candidate.optString("publicationObjectId") == videoId) {
                    return candidate
                }
            }

            return null
        }

        @JvmStatic
        fun isHttpsUrl(url: String): Boolean {
            return runCatching {
                val uri = URI(url)
                val host: String? = uri.host
                uri.scheme == "https" && host != null && !host.isBlank()
            }.getOrDefault(false)
        }

        /** A valid Android package name: two or more dot-separated parts, each a letter then letters, digits or _. */
        @JvmStatic
        fun isValidId(id: String): Boolean = Regex("[A-Za-z][A-Za-z0-9_]*(\\.[A-Za-z][A-Za-z0-9_]*)+").matches(id)

        /** The URL's host in lower case, or null when it has none or does not parse. */
        @JvmStatic
        fun getHost(url: String): String? = runCatching { URI(url).host?.lowercase(Locale.ROOT) }.getOrNull()

        @JvmStatic
        fun getHostWithoutWww(url: String): String? {
            return runCatching {
                URI(url).host?.lowercase(Locale.ROOT)?.removePrefix("www.")
            }.getOrNull()
        }

        /**
         * Turning sync off forgets the stored tree and releases its persisted permission, unless
         * the stored value equals the string form of what getDownloadTreeUri returns. A failed
         * release is ignored. Turning sync on only writes the flag.
         */
        @JvmStatic
        fun setFolderSyncEnabled(context: Context, enabled: Boolean) {
            context.getSharedPreferences("folder_sync", 0).edit().putBoolean("enabled", enabled).apply()
            if (!enabled) {
                val saved: String? = context.getSharedPreferences("folder_sync", 0).getString("tree", null)
                if (saved != null) {
                    context.getSharedPreferences("folder_sync", 0).edit().remove("tree").apply()
                    val current: Uri? = BrowserUtils.getDownloadTreeUri(context)
                    if (saved != current?.toString()) {
                        runCatching {
                            context.contentResolver.releasePersistableUriPermission(Uri.parse(saved), 3)
                        }
                    }
                }
            }
        }

        /**
         * A URL is ignored when its host equals an entry in the ignored_hosts resource or is a
         * subdomain of one, so "m.host.ru" matches "host.ru". It is also ignored when the
         * lowercased URL contains any trimmed, non-empty line of the custom preference. An
         * unparseable URL, or one without a host, is never ignored, even if a custom line would
         * match.
         */
        @JvmStatic
        fun shouldIgnoreUrl(activity: Context, url: String): Boolean {
            val ignoredHosts: Set<String> = activity.resources.getStringArray(R.array.ignored_hosts).toList().toSet()
            val prefs = activity.getSharedPreferences("hedgehog_settings", 0)
            val custom: String = prefs.getString("ignored_custom", "") ?: ""

            val uri: URI = runCatching { URI(url) }.getOrNull() ?: return false
            val rawHost: String = uri.host ?: return false
            val host: String = rawHost.lowercase(Locale.ROOT)

            if (ignoredHosts.any { host == it || host.endsWith(".$it") }) {
                return true
            }

            val lowerUrl: String = url.lowercase(Locale.ROOT)
            return custom.lineSequence()
                .map { it.trim() }
                .filter { it.isNotEmpty() }
                .any { lowerUrl.contains(it) }
        }

        /**
         * Extracts the passport page's form config. The first "var it = {...};" object supplies
         * host and retpath, and a script that assigns a value to the element named container
         * supplies the container. Returns null if either match or the JSON parse fails, or when
         * host is not an https URL on dzen.ru or one of its subdomains, so the form is only ever
         * posted to that domain.
         */
        @JvmStatic
        fun parseDzenPlayerConfig(html: String): PlayerConfig? {
            // Without DOT_MATCHES_ALL, the lazy match cannot cross a line break and stops at the
            // first "};".
            val configMatch = Regex("\\bvar\\s+it\\s*=\\s*(\\{.*?\\})\\s*;").find(html) ?: return null
            val config: JSONObject = runCatching { JSONObject(configMatch.groupValues[1]) }.getOrNull() ?: return null
            val host: String = config.optString("host")

            val containerMatch = Regex(
                "\\.name\\s*=\\s*'container'.*?\\.value\\s*=\\s*'([^']+)'",
                RegexOption.DOT_MATCHES_ALL
            ).find(html) ?: return null
            val container: String = containerMatch.groupValues[1]

            val hostUri: URI = runCatching { URI(host) }.getOrNull()
                ?.takeIf { it.scheme == "https" }
                ?: return null
            val uriHost: String = hostUri.host ?: return null
            if (uriHost != "dzen.ru" && !uriHost.endsWith(".dzen.ru")) {
                return null
            }

            // A missing retpath becomes the empty string.
            return PlayerConfig(host, config.optString("retpath"), container)
        }

        @JvmStatic
        fun parseResolutionSizes(video: JSONObject): LinkedHashMap<String, Long> {
            val sizes = LinkedHashMap<String, Long>()
            val resolutions: JSONArray? = video.optJSONArray("resolutions")
            if (resolutions != null) {
                for (index in 0 until resolutions.length()) {
                    val resolution: JSONObject = resolutions.optJSONObject(index) ?: continue
                    val height: Int = resolution.optInt("height")
                    val size: Long = resolution.optLong("sizeInBytes")
                    if (height > 0 && size > 0L) {
                        sizes[height.toString()] = size
                    }
                }
            }

            return sizes
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun getCheckedText(json: JSONObject, key: String, maxLength: Int): String {
            val text: String = json.get(key) as? String ?: throw IllegalStateException("Invalid text")

            if (text.length <= maxLength && text.none { Character.isISOControl(it) }) {
                return text
            }

            throw IllegalArgumentException("Failed requirement.")
        }

        @JvmStatic
        fun extractTitle(json: JSONObject): String? {
            val title: String = json.optString("title")

            val pattern: Pattern = Pattern.compile("\\s+")
            val collapsed: String = pattern.matcher(title).replaceAll(" ")
            val cleaned: String = collapsed.trim().take(100)
            return if (!cleaned.isBlank()) cleaned else null
        }

        @JvmStatic
        fun toObjectArray(collection: Collection<*>): Array<Any?> {
            val size: Int = collection.size
            if (size != 0) {
                val iterator = collection.iterator()
                if (iterator.hasNext()) {
                    var result: Array<Any?> = arrayOfNulls<Any>(size)
                    var index = 0
                    while (true) {
                        val next = index + 1
                        result[index] = iterator.next()
                        if (next >= result.size) {
                            if (!iterator.hasNext()) {
                                return result
                            }
                            // Grow by half when the collection yields more elements than its size.
                            var newSize = (next * 3 + 1) ushr 1
                            // When the growth formula overflows, newSize is no larger than next.
                            // The length is then capped at 2147483645, and an array already full
                            // at that cap throws OutOfMemoryError.
                            if (newSize <= next) {
                                newSize = 2147483645
                                if (next >= 2147483645) {
                                    throw OutOfMemoryError()
                                }
                            }
                            result = result.copyOf(newSize)
                        } else if (!iterator.hasNext()) {
                            return result.copyOf(next)
                        }
                        index = next
                    }
                }
            }
            return EMPTY_ARRAY
        }

        @JvmStatic
        fun toTypedArray(collection: Collection<*>, array: Array<Any?>): Array<Any?> {
            val size: Int = collection.size
            if (size == 0) {
                if (array.isNotEmpty()) {
                    array[0] = null
                    return array
                }
            } else {
                val iterator = collection.iterator()
                if (iterator.hasNext()) {
                    @Suppress("UNCHECKED_CAST")
                    var result: Array<Any?> = if (size <= array.size) {
                        array
                    } else {
                        java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
                    }
                    var index = 0
                    while (true) {
                        val next = index + 1
                        result[index] = iterator.next()
                        if (next >= result.size) {
                            if (!iterator.hasNext()) {
                                return result
                            }
                            var newSize = (next * 3 + 1) ushr 1
                            if (newSize <= next) {
                                newSize = 2147483645
                                if (next >= 2147483645) {
                                    throw OutOfMemoryError()
                                }
                            }
                            result = result.copyOf(newSize)
                        } else if (!iterator.hasNext()) {
                            // Elements read into the caller's array end with a null marker, so
                            // reading 3 elements into an array of 5 sets index 3 to null.
                            if (result === array) {
                                array[next] = null
                                return array
                            }
                            return result.copyOf(next)
                        }
                        index = next
                    }
                }
                // A non-zero size with an empty iterator is treated like an empty collection.
                if (array.isNotEmpty()) {
                    array[0] = null
                }
            }
            return array
        }

        @JvmStatic
        fun isFolderSyncAvailable(context: Context): Boolean {
            return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
            {
                false
            }
            else if (context.getSharedPreferences("folder_sync", 0).getBoolean("enabled", false))
            {
                if (hasStoragePermission(context)) true else false
            }
            else
            {
                false
            }
        }

        @JvmStatic
        fun createDownloadTask(request: DownloadRequest, baseUrl: String, range: DownloadParams, flags: Int): DataSpec {
            val uri: Uri? = MediaSupport.resolveToUri(baseUrl, range.reference)
            val start: Long = range.start
            val length: Long = range.length
            val key: String = request.cacheKey()
                ?: MediaSupport.resolveToUri(request.baseUrls[0].url, range.reference).toString()
            checkNotNull(uri) { "The uri must be set." }
            return DataSpec(uri, 1, null, ImmutableHeaders.EMPTY, start, length, key, flags)
        }

        @JvmStatic
        @Throws(URISyntaxException::class)
        fun toSafeUri(value: String): URI {
            if (value.length > 16384 || value.any { it <= ' ' || it > '~' || it == '\\' }) {
                throw IllegalArgumentException("Failed requirement.")
            }

            val uri = URI(value)
            require(uri.scheme == "https" && uri.rawAuthority == uri.host && uri.rawFragment == null)

            val allowedHosts: Set<String> = setOf("static-m.rustore.ru", "static.rustore.ru")
            val host: String? = uri.host?.lowercase(Locale.ROOT)
            require(host in allowedHosts)

            val rawPath: String? = uri.rawPath
            require(!rawPath.isNullOrEmpty())

            // Percent-escapes are checked after decoding, so %0A in the path or query is rejected
            // as a control character.
            val decoded: String = (uri.path ?: "") + (uri.query ?: "")
            require(decoded.none { Character.isISOControl(it) })
            return uri
        }

        @JvmStatic
        fun checkElementsNotNull(count: Int, array: Array<Any?>) {
            for (index in 0 until count) {
                if (array[index] == null) {
                    throw NullPointerException("at index $index")
                }
            }
        }

        @JvmStatic
        fun checkNonNegative(value: Long, name: String) {
            if (value < 0L) {
                throw IllegalArgumentException("$name ($value) must be >= 0")
            }
        }

        @JvmStatic
        fun checkRoundingUnnecessary(condition: Boolean) {
            if (!condition) {
                throw ArithmeticException("mode was UNNECESSARY, but rounding was necessary")
            }
        }

        @JvmStatic
        fun checkedCastToByte(value: Long): Byte {
            // Only values that fit into an unsigned byte are allowed.
            require(value shr 8 == 0L) { "out of range: $value" }
            return value.toInt().toByte()
        }

        @JvmStatic
        fun closeSuppressed(closeable: Closeable?, cause: Throwable?) {
            if (closeable != null) {
                if (cause == null) {
                    closeable.close()
                    return
                }
                try {
                    closeable.close()
                } catch (closeError: Throwable) {
                    cause.addSuppressed(closeError)
                }
            }
        }

        @JvmStatic
        fun copyParcelable(parcelable: Parcelable?, creator: Parcelable.Creator<*>): Parcelable? {
            if (parcelable == null) {
                return null
            }
            val parcel: Parcel = Parcel.obtain()
            try {
                parcelable.writeToParcel(parcel, 0)
                parcel.setDataPosition(0)
                return creator.createFromParcel(parcel) as Parcelable?
            } finally {
                parcel.recycle()
            }
        }

        @JvmStatic
        fun copyParcelableList(list: List<*>?, creator: Parcelable.Creator<*>): ArrayList<Parcelable?>? {
            if (list == null) {
                return null
            }
            val copies = ArrayList<Parcelable?>()
            for (index in 0 until list.size) {
                copies.add(copyParcelable(list[index] as Parcelable?, creator))
            }
            return copies
        }

        @JvmStatic
        fun requestStoragePermission(activity: Activity): Boolean {
            setFolderSyncEnabled(activity, true)
            if (hasStoragePermission(activity)) {
                return true
            }
            lastPermissionRequestTime = SystemClock.elapsedRealtime()
            activity.requestPermissions(getStoragePermissions(), 812)
            return false
        }

        @JvmStatic
        @Throws(IOException::class, InvalidApkException::class)
        fun findApkSigningBlock(source: ZipSource, sections: ApkSections): ApkSigningBlock {
            val centralDirOffset: Long = sections.centralDirectoryOffset
            val centralDirEnd: Long = sections.centralDirectorySize + centralDirOffset
            val eocdOffset: Long = sections.endOfCentralDirectoryOffset
            if (centralDirEnd != eocdOffset) {
                throw InvalidApkException(
                    "ZIP Central Directory is not immediately followed by End of Central Directory. CD end: " +
                        centralDirEnd + ", EoCD start: " + eocdOffset
                )
            }
            if (centralDirOffset < 32L) {
                throw InvalidApkException("APK too small for APK Signing Block. ZIP Central Directory offset: $centralDirOffset")
            }

            // The footer holds the block size and the 16-byte magic.
            val footer: ByteBuffer = source.getByteBuffer(centralDirOffset - 24L, 24)
            // The magic is compared as two little-endian longs at offsets 8 and 16 of the footer.
            footer.order(ByteOrder.LITTLE_ENDIAN)
            if (footer.getLong(8) != 2334950737559900225L || footer.getLong(16) != 3617552046287187010L) {
                throw InvalidApkException("No APK Signing Block before ZIP Central Directory")
            }

            // The size counts the block without its leading 8-byte size field. It must be at least
            // 24 so the footer fits, and at most 2147483639 so that 8 plus the size fits in an
            // Int.
            val footerSize: Long = footer.getLong(0)
            if (footerSize < footer.capacity() || footerSize > 2147483639L) {
                throw InvalidApkException("APK Signing Block size out of range: $footerSize")
            }

            // For a central directory at offset 10000 and a size of 4088, the block is 4096 bytes
            // long and starts at 5904.
            val totalSize: Long = (8L + footerSize).toInt().toLong()
            val blockOffset: Long = centralDirOffset - totalSize
            if (blockOffset < 0L) {
                throw InvalidApkException("APK Signing Block offset out of range: $blockOffset")
            }

            // The copy of the size in the header at the block start must equal the copy in the
            // footer.
            val header: ByteBuffer = source.getByteBuffer(blockOffset, 8)
            header.order(ByteOrder.LITTLE_ENDIAN)
            val headerSize: Long = header.getLong(0)
            if (headerSize != footerSize) {
                throw InvalidApkException("APK Signing Block sizes in header and footer do not match: $headerSize vs $footerSize")
            }

            return ApkSigningBlock(0, blockOffset, source.slice(blockOffset, totalSize))
        }

        @JvmStatic
        fun getSupportedFolderNames(context: Context): Set<String> {
            val extraTags: List<String> = runCatching {
                context.resources.getStringArray(R.array.supported_language_tags).toList()
            }.getOrDefault(emptyList())

            val languageTags: List<String> = extraTags + "ru"

            val localizedNames = ArrayList<String>()

            for (tag in languageTags) {
                val name: String? = runCatching {
                    val config = Configuration(context.resources.configuration)
                    config.setLocale(Locale.forLanguageTag(tag))
                    context.createConfigurationContext(config).getString(R.string.download_folder)
                }.getOrNull()

                if (name != null) {
                    localizedNames.add(name)
                }
            }

            return (localizedNames + context.getString(R.string.download_folder)).toSet()
        }

        @JvmStatic
        fun getDzenConfig(): JSONObject {
            val dzenConfig: JSONObject? = ResolverHelpers.cachedPayload?.optJSONObject("dzen")
            if (dzenConfig != null) {
                return dzenConfig
            }

            if (ResolverHelpers.cachedPayload != null) {
                ResolverHelpers.cachedAt = 0L
            }

            throw ResolverException(
                when (ResolverHelpers.lastError) {
                    "free_limit" -> R.string.free_limit_reached
                    "attestation_required" -> R.string.free_not_genuine
                    else -> R.string.resolver_config_unavailable
                }
            )
        }

        @JvmStatic
        fun getStoragePermissions(): Array<String> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                return arrayOf(
                    Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.READ_MEDIA_AUDIO,
                    Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
                )
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                return arrayOf(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO)
            }

            return arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        }

        @JvmStatic
        fun getUserAgent(): String {
            val userAgent: String = getDzenConfig().optString("user_agent")
            if (userAgent.isEmpty()) {
                throw ResolverException(R.string.resolver_config_unavailable)
            }
            return userAgent
        }

        @JvmStatic
        fun hasStoragePermission(context: Context): Boolean {
            return context.checkSelfPermission(getStoragePermissions().first()) == 0
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun getIntegerValue(key: String, json: JSONObject): Long {
            return when (val value: Any = json.get(key)) {
                is Int -> value.toLong()
                is Long -> value
                else -> throw IllegalStateException("Invalid integer")
            }
        }

        @JvmStatic
        @Throws(URISyntaxException::class)
        fun buildDzenStreams(masterUrl: String, publication: JSONObject, playlistText: String): List<PageVideoOption> {
            val video: JSONObject = publication.optJSONObject("video") ?: return emptyList()
            val playlist = MediaParsingUtils.parseHlsPlaylist(URI(masterUrl), playlistText)
            val durationValue: Long = video.optLong("duration")
            val duration: Long? = if (durationValue > 0L) durationValue else null
            val hasSound: Boolean? = if (video.has("hasSound")) video.optBoolean("hasSound") else null
            val sizes: LinkedHashMap<String, Long> = parseResolutionSizes(video)

            val options = ArrayList<PageVideoOption>()
            for (variant in ResolverHelpers.dedupeByKey(playlist.variants) as List<HlsVariant>) {
                val height: String = variant.resolution.substringAfter('x', "")
                    .takeIf { it.toIntOrNull() != null }
                    ?: continue
                val variantUrl: String = variant.uri.toString()
                if (!isHttpsUrl(variantUrl)) {
                    continue
                }
                // Without a known size, estimate it from bandwidth and duration.
                val size: Long? = sizes[height] ?: duration?.let { seconds ->
                    variant.bandwidth.takeIf { it > 0L }?.let { it * seconds / 8 }
                }
                // When sizes has no entry for the height and both duration and bandwidth are
                // positive, the size above is bandwidth times duration divided by 8: 2,000,000
                // times 60 divided by 8 gives 15,000,000. Otherwise the size stays null.
                options.add(
                    PageVideoOption(
                        masterUrl, height, size, duration, hasSound, variant.uri.toString(),
                        null, null, null, null, variant.height, null, null, 7104
                    )
                )
            }
            return options
        }

        @JvmStatic
        fun enqueueDownload(
            service: DownloadService,
            location: String,
            name: String,
            expectedSize: Long?,
            label: String?,
            downloadId: Long
        ): Boolean {
            val uri: Uri = Uri.parse(location)
            val mimeType: String? = runCatching { service.contentResolver.getType(uri) }.getOrNull()
            val mediaType: MediaType = MediaFileUtils.detectKind(name, mimeType) ?: MediaType.VIDEO

            // File URIs are measured on disk, and other URIs through the first row of the _size
            // column. A zero, missing or failed lookup leaves the size null.
            val fileSize: Long? = if (uri.scheme == "file") {
                uri.path?.let { File(it).length() }?.takeIf { it > 0L }
            } else {
                runCatching {
                    service.contentResolver.query(uri, arrayOf("_size"), null, null, null)?.use { cursor ->
                        if (cursor.moveToFirst()) cursor.getLong(0).takeIf { it > 0L } else null
                    }
                }.getOrNull()
            }

            val content = ContentInfo(name, mimeType, mediaType, fileSize, uri, service, location)
            // Saved items go under private-media in the no-backup files directory.
            return VaultTransfers.resolve(
                MediaLibrary(File(service.noBackupFilesDir, "private-media")),
                content,
                downloadId,
                expectedSize,
                label
            ) { service.onPrivateMediaSaved(location) } is MovedEntry
        }

        @JvmStatic
        fun handleFolderPickResult(activity: BaseActivity, resultCode: Int, intent: Intent?): Boolean {
            val data: Uri? = intent?.data?.takeIf { resultCode == -1 }
            val documentId: String? = data?.let { runCatching { DocumentsContract.getTreeDocumentId(it) }.getOrNull() }

            if (data != null && documentId != null) {
                val supportedNames: Set<String> = getSupportedFolderNames(activity)
                val root: String = documentId.substringBefore(':', "")
                val path: String = documentId.substringAfter(':', "").trim('/')

                // Only a localized "Download/<app folder>" tree is accepted.
                val inDownloads: Boolean = supportedNames.any { folder ->
                    val expected = "Download/$folder"
                    when (root) {
                        "primary" -> path == expected
                        "raw" -> path.endsWith("/$expected", true)
                        else -> false
                    }
                }

                if (inDownloads) {
                    val granted = runCatching {
                        activity.contentResolver.takePersistableUriPermission(data, 3)
                    }

                    if (granted.isFailure) {
                        setFolderSyncEnabled(activity, false)
                        return false
                    } else {
                        // The tree and the enabled flag are written together in one edit.
                        activity.getSharedPreferences("folder_sync", 0)
                            .edit()
                            .putString("tree", data.toString())
                            .putBoolean("enabled", true)
                            .apply()
                        return true
                    }
                }
            }

            setFolderSyncEnabled(activity, false)
            return false
        }

        @JvmStatic
        fun ensureStoragePermission(activity: BaseActivity): Boolean {
            val enabled: Boolean = hasStoragePermission(activity)
            if (!enabled) {
                // A denial right after the request means the system dialog was not shown.
                if (SystemClock.elapsedRealtime() - lastPermissionRequestTime < 400L) {
                    val permission: String = getStoragePermissions().first()
                    if (!activity.shouldShowRequestPermissionRationale(permission)) {
                        runCatching {
                            activity.startActivity(
                                Intent(
                                    "android.settings.APPLICATION_DETAILS_SETTINGS",
                                    Uri.fromParts("package", activity.packageName, null)
                                )
                            )
                        }
                        return enabled
                    }
                }

                setFolderSyncEnabled(activity, false)
            }

            return enabled
        }

        @JvmStatic
        fun getCookieHeader(manager: CookieManager, uri: URI): String {
            return manager.cookieStore.get(uri).joinToString("; ") { "${it.name}=${it.value}" }
        }
    }
}
