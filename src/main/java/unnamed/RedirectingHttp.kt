/*
 * Opens an HTTP connection and follows the redirect chain in its own loop. Each hop opens a fresh
 * connection, runs the caller's hooks around its own settings, may write a body, and then either
 * returns that connection or disconnects it and moves on. Between hops the loop carries the
 * current URL, the body still to send and whether later hops use GET.
 */
package unnamed

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * Opens a connection for [url] and follows up to 10 same-protocol redirects itself. The
 * `Cookie` header is only sent while the host matches [cookieHost]; 303 (except for HEAD) and
 * POST 301/302 redirects switch to GET without the body.
 */
object RedirectingHttp {
    /**
     * Only these statuses count as redirects; any other code ends the loop, even if it has a
     * Location header.
     */
    @JvmField
    val REDIRECT_CODES = setOf(301, 302, 303, 307, 308)

    /**
     * Used when no prepare hook is given: 30 second connect and read timeouts.
     */
    private val defaultPrepare: (HttpURLConnection) -> Unit = { it.connectTimeout = 30_000; it.readTimeout = 30_000 }

    // The cookie host is compared without regard to case
    private fun sameHost(host: String?, originHost: String?): Boolean = host != null && host.equals(originHost, ignoreCase = true)

    // The form Java callers use: bits 2, 4, 8 and 16 of the mask leave out cookie, cookieHost, body and prepare
    @JvmStatic
    fun openFollowingRedirects(
        url: String,
        cookie: String?,
        cookieHost: String?,
        body: ByteArray?,
        prepare: ((HttpURLConnection) -> Unit)?,
        before: (HttpURLConnection) -> Unit,
        mask: Int,
    ): HttpURLConnection = openFollowingRedirects(
        url,
        if (mask and 2 != 0) null else cookie,
        if (mask and 4 != 0) null else cookieHost,
        if (mask and 8 != 0) null else body,
        if (mask and 16 != 0 || prepare == null) defaultPrepare else prepare,
        before,
    )

    @JvmStatic
    fun openFollowingRedirects(
        url: String,
        cookie: String? = null,
        cookieHost: String? = null,
        body: ByteArray? = null,
        prepare: (HttpURLConnection) -> Unit = defaultPrepare,
        before: (HttpURLConnection) -> Unit,
    ): HttpURLConnection {
        var current = URL(url)
        // Without cookieHost, the cookie is tied to the first URL's host. A hop to any other host
        // then goes without the Cookie header.
        var originHost = cookieHost ?: current.host
        var payload = body
        var convertToGet = false
        // The loop makes eleven attempts: the first request plus ten redirects. If the eleventh
        // response is still a redirect, the loop ends and the IOException below is thrown.
        repeat(11) {
            val connection = current.openConnection() as HttpURLConnection
            try {
                connection.apply {
                    // before runs first, so the false set next overrides it. prepare runs after
                    // the method and cookie are set, so it can still change them.
                    before(this)
                    instanceFollowRedirects = false
                    if (convertToGet) requestMethod = "GET"
                    if (!cookie.isNullOrBlank() && sameHost(current.host, originHost)) {
                        setRequestProperty("Cookie", cookie)
                    }
                    prepare(this)
                    if (payload != null) {
                        doOutput = true
                        outputStream.use { it.write(payload) }
                    }
                }
                val code = connection.responseCode
                val location = connection.getHeaderField("Location")
                val next = if (code in REDIRECT_CODES && !location.isNullOrBlank()) {
                    URL(current, location)
                } else {
                    null
                }
                // A redirect to another protocol, such as http to https, is not followed. The
                // caller gets the 3xx connection itself, still open.
                if (next == null || next.protocol != current.protocol) {
                    return connection
                }
                val method = connection.requestMethod
                if (code == 303 && method != "HEAD" || code in 301..302 && method == "POST") {
                    payload = null
                    // Once set, convertToGet applies to every later hop, including ones that
                    // answer 307 or 308.
                    convertToGet = true
                }
                connection.disconnect()
                current = next
            } catch (e: Exception) {
                // Any failure, including an IOException from reading responseCode, disconnects
                // this hop's connection before the exception is rethrown.
                connection.disconnect()
                throw e
            }
        }
        throw IOException("Too many redirects")
    }
}
