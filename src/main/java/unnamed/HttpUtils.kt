/*
 * Static helpers for fetching web content and cleaning text scraped from it. Text goes through
 * decodeEntities and then whitespace collapsing in cleanText. Both fetchText overloads delegate to
 * fetchResponse, which opens the connection via RedirectingHttp, requires a 2xx status and a byte
 * cap, and returns the body with the final URL. fetchContentLength and postJson open their own
 * HttpURLConnection with the user agent from the "common" config section. Each of the three
 * connection-opening methods disconnects in a finally block.
 */
package unnamed

import app.hedgehog.grabber.R
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.net.HttpURLConnection
import java.net.URI
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.Callable
import java.util.concurrent.Executors

object HttpUtils {
    // Decimal and hex character references plus a few named HTML entities
    val entityPattern = Regex("&(?:#(\\d{1,7})|#[xX]([0-9a-fA-F]{1,6})|(amp|quot|apos|lt|gt|nbsp));?")

    // Decodes entities, collapses whitespace and keeps at most 100 characters; null when nothing is left
    @JvmStatic
    fun cleanText(value: String?): String? {
        if (value == null) {
            return null
        }
        // Decoding runs before collapsing, so "a&#10;&#10;b" becomes "a\n\nb" and then "a b"; the
        // 100-character cut applies after trimming.
        val text = Regex("\\s+").replace(decodeEntities(value), " ").trim().take(100)
        return if (text.isBlank()) null else text
    }

    @JvmStatic
    fun urlEncode(value: String): String =
        URLEncoder.encode(value, Charsets.UTF_8.name())

    // HEAD request; null when the status is not 2xx, the length is unknown or the request fails
    @JvmStatic
    fun fetchContentLength(
        url: String,
        referer: String,
    ): Long? {
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.requestMethod = "HEAD"
        connection.connectTimeout = 8000
        connection.readTimeout = 8000
        connection.setRequestProperty("User-Agent", ResolverHelpers.requireString("user_agent", ResolverHelpers.getTwitchConfigSection("common")))
        connection.setRequestProperty("Referer", referer)
        // contentLengthLong is -1 when the server sends no length, which the length > 0 check
        // turns into null; IO failures while reading the response are also mapped to null.
        return try {
            val length = connection.contentLengthLong
            val code = connection.responseCode
            if (code in 200..299 && length > 0L) length else null
        } catch (e: Exception) {
            null
        } finally {
            connection.disconnect()
        }
    }

    @JvmStatic
    fun decodeEntities(value: String): String =
        entityPattern.replace(value) { match ->
            val groups = match.groupValues
            // Group 1 holds decimal digits and group 2 hex digits, so "&#65;" and "&#x41;" both
            // yield 65 and become "A".
            val codePoint =
                when {
                    groups[1].isNotEmpty() -> groups[1].toIntOrNull()
                    groups[2].isNotEmpty() -> groups[2].toIntOrNull(16)
                    else -> null
                }
            if (codePoint != null) {
                // Values above 0x10FFFF, such as "&#9999999;", are left as written; supplementary
                // code points like 128512 become a surrogate pair.
                if (Character.isValidCodePoint(codePoint)) String(Character.toChars(codePoint)) else match.value
            } else {
                // The trailing semicolon is optional in the pattern, so "&amp" without it also
                // decodes to "&".
                when (groups[3]) {
                    "amp" -> "&"
                    "quot" -> "\""
                    "apos" -> "'"
                    "lt" -> "<"
                    "gt" -> ">"
                    "nbsp" -> " "
                    else -> match.value
                }
            }
        }

    // Parses an ISO-8601 duration such as PT1H2M3.5S into whole seconds; null unless positive
    @JvmStatic
    fun parseIsoDuration(value: String): Long? {
        val match =
            Regex("^PT(?:(\\d+)H)?(?:(\\d+)M)?(?:(\\d+(?:\\.\\d+)?)S)?$").matchEntire(value.trim())
                ?: return null
        val hours = match.groupValues[1].toLongOrNull() ?: 0L
        val minutes = match.groupValues[2].toLongOrNull() ?: 0L
        val seconds = match.groupValues[3].toDoubleOrNull() ?: 0.0
        // For PT1H2M3.5S this is 120 + 3600 + 3 = 3723; the fraction of seconds is dropped. A bare
        // "PT" matches with all parts zero and returns null.
        val total = minutes * 60 + hours * 3600 + seconds.toLong()
        return if (total > 0L) total else null
    }

    // Maps the items on up to 6 threads, keeping their order
    @JvmStatic
    fun <T, R> parallelMap(
        items: List<T>,
        transform: (T) -> R,
    ): ArrayList<R> {
        // Zero or one item runs on the calling thread without creating a pool.
        if (items.size < 2) {
            return items.mapTo(ArrayList(items.size)) { transform(it) }
        }
        // Ten items get six threads; three items get three.
        val executor = Executors.newFixedThreadPool(minOf(items.size, 6))
        try {
            // invokeAll blocks until every task finishes and returns futures in input order, so
            // results line up with items.
            val futures = executor.invokeAll(items.map { item -> Callable { transform(item) } })
            // An exception thrown by transform surfaces here, wrapped in ExecutionException.
            return futures.mapTo(ArrayList(futures.size)) { it.get() }
        } finally {
            // The pool is created per call and shut down on every exit path.
            executor.shutdownNow()
        }
    }

    @JvmStatic
    fun postJson(
        endpoint: String,
        body: String,
        clientId: String,
    ): JSONObject {
        val connection = URL(endpoint).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.connectTimeout = 12000
        connection.readTimeout = 18000
        connection.doOutput = true
        connection.setRequestProperty("User-Agent", ResolverHelpers.requireString("user_agent", ResolverHelpers.getTwitchConfigSection("common")))
        connection.setRequestProperty("Client-ID", clientId)
        connection.setRequestProperty("Content-Type", "application/json")
        try {
            // The request body is written before responseCode is read, since reading the status
            // sends the request.
            connection.outputStream.use { output -> output.write(body.toByteArray()) }
            val code = connection.responseCode
            // Any non-2xx status throws before the response body is read.
            if (code !in 200..299) {
                throw ResolverException(R.string.external_video_unavailable)
            }
            val text = connection.inputStream.bufferedReader().use { it.readText() }
            // A body that is not a JSON object makes the JSONObject constructor throw.
            return JSONObject(text)
        } finally {
            connection.disconnect()
        }
    }

    @JvmStatic
    fun fetchText(
        url: String,
        referer: String,
        accept: String?,
        maxBytes: Int,
        connectTimeout: Int = 12000,
        readTimeout: Int = 18000,
        cookie: String? = null,
    ): String {
        val response = fetchResponse(url, referer, accept, maxBytes, connectTimeout, readTimeout, cookie)
        // fetchResponse puts the body in the first slot of the Pair3.
        return response.first as String
    }

    // The form Java callers use: bit 64 of the mask leaves the cookie out
    @JvmStatic
    fun fetchText(
        url: String,
        referer: String,
        accept: String?,
        maxBytes: Int,
        cookie: String?,
        mask: Int,
    ): String = fetchText(url, referer, accept, maxBytes, cookie = if (mask and 64 != 0) null else cookie)

    // Reads the body up to maxBytes and reports it together with the final URL
    @JvmStatic
    fun fetchResponse(
        url: String,
        referer: String,
        accept: String?,
        maxBytes: Int,
        connectTimeout: Int,
        readTimeout: Int,
        cookie: String?,
    ): Pair3 {
        val connection =
            RedirectingHttp.openFollowingRedirects(url, accept) { request ->
                request.connectTimeout = connectTimeout
                request.readTimeout = readTimeout
                request.setRequestProperty("Referer", referer)
                if (cookie != null) {
                    request.setRequestProperty("Cookie", cookie)
                }
            }
        try {
            val code = connection.responseCode
            if (code !in 200..299) {
                throw ResolverException(R.string.external_video_unavailable)
            }
            val body =
                connection.inputStream.use { input ->
                    val output = ByteArrayOutputStream()
                    val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                    while (true) {
                        val read = input.read(buffer)
                        if (read < 0) break
                        // The cap is checked before writing, so a body of exactly maxBytes passes;
                        // with maxBytes 1000, 900 buffered and 200 more read gives 1100 and
                        // throws.
                        val nextSize = output.size() + read
                        if (nextSize > maxBytes) {
                            throw ResolverException(R.string.external_video_unavailable)
                        }
                        output.write(buffer, 0, read)
                    }
                    // The bytes are decoded as UTF-8 whatever charset the server declares.
                    output.toString(Charsets.UTF_8.name())
                }
            // connection.url reflects where the request ended up, which can differ from the
            // requested url.
            return Pair3(body, connection.url.toString())
        } finally {
            connection.disconnect()
        }
    }

    // True only for a well-formed https URL with a host and without user info
    @JvmStatic
    fun isSecureUrl(url: String): Boolean =
        runCatching {
            val uri = URI(url)
            val host = uri.host
            uri.scheme == "https" && host != null && !host.isBlank() && uri.userInfo == null
        }.getOrDefault(false)
}
