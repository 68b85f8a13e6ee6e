/*
 * Applies one of thirty small conversions to a single untyped input, picked by the selector fixed
 * at construction. The conversions cover episode fields, number parsing, string checks, URL
 * encoding, connection setup, hex bytes, cause unwrapping, link searching and site URL matching.
 * Each branch casts the input to the type it expects, so a mismatched input throws
 * ClassCastException. Selectors 0 to 28 have their own branches; any other value, negatives
 * included, falls to the Yandex video URL check.
 */
package unnamed

import app.hedgehog.grabber.ui.MainActivity
import java.net.HttpURLConnection
import java.net.URI
import java.net.URLEncoder
import java.util.Locale
import java.util.zip.ZipEntry

class PipelineStepFunction(private val selector: Int) : Transformer {
    /**
     * Built from a PipelineContext, the instance gets selector 16, so transform casts its input to
     * ConfigHolder and then throws InvalidConfigException(0).
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(context: PipelineContext) : this(16) {
    }

    override fun transform(input: Any?): Any? {
        return when (selector) {
            0 -> (input as Episode).season
            1 -> (input as Episode).number
            2 -> NumberParser2.parseIntOrNull((input as MatchResult).value)
            3 -> (input as Int) > 0
            4 -> "${input as String}".trim().toString()
            5 -> {
                input as HttpURLConnection
                Unit
            }
            // Locale.ROOT keeps the lowercasing independent of the device locale.
            6 -> (input as String).trim().toString().lowercase(Locale.ROOT)
            7 -> (input as String).length > 0
            // Encodes key and value separately so only the separator stays raw, e.g. key "q" and
            // value "a b" give "q=a+b".
            8 -> (input as Map.Entry<String, String>).run {
                "${
                    URLEncoder.encode(
                        key,
                        "UTF-8"
                    )
                }=${URLEncoder.encode(value, "UTF-8")}"
            }
            9 -> (input as Int) >= 0
            10 -> {
                input as Int
                // Reading the set forces its holder class to be initialised
                MainActivity.dismissedLinks
                Unit
            }
            11 -> (input as HttpURLConnection).run {
                connectTimeout = 12_000
                readTimeout = 15_000
                setRequestProperty("User-Agent", "Mozilla/5.0 (Android) HedgehogGrabber/1.0")
            }
            12 -> (input as HttpURLConnection).run {
                connectTimeout = 12_000
                readTimeout = 15_000
                setRequestProperty("User-Agent", "Mozilla/5.0 (Android) HedgehogGrabber/1.0")
            }
            13 -> ((input as MatchResult).groupValues[1] as String).replace("\\/", "/")
            14 -> (input as URI).toURL().openConnection() as HttpURLConnection
            15 -> "%02x".format(input as Byte)
            16 -> {
                input as ConfigHolder
                throw InvalidConfigException(0)
            }
            // Masking with 0xff turns the signed byte into 0..255 first, so byte -1 becomes 255
            // and prints "ff".
            17 -> "%02x".format((input as Byte).toInt() and 0xff)
            18 -> (input as ZipEntry).name == "AndroidManifest.xml"
            19 -> (input as URI).toURL().openConnection() as HttpURLConnection
            20 -> (input as Any?) == null
            21 -> input
            // Yields the cause, or null when there is none or the throwable names itself as its
            // own cause.
            22 -> (input as Throwable).cause?.takeUnless { cause ->
                cause === (input as Throwable)
            }
            23 -> {
                var found: String? = null
                // Scans every URL attribute inside the matched text, entity-decodes and trims its
                // third group, and keeps the first value that yields a Kinescope video id or is
                // detected as a Rutube link; null when none qualifies.
                for (link in RegexPattern.findAll(HtmlPatterns.urlAttributePattern, (input as MatchResult).value)) {
                    val raw = HttpUtils.decodeEntities((link as MatchResult).groupValues[3] as String).trim()
                    if (KinescopeExtractor.extractVideoId(raw) != null ||
                        VideoLinkParser.detectVideoService(raw) == VideoService.RUTUBE
                    ) {
                        found = raw
                        break
                    }
                }
                found
            }
            24 -> VideoSite.matchesYoutubeUrl(input as String)
            25 -> VideoSite.matchesThreadsUrl(input as String)
            26 -> VideoSite.matchesVkUrl(input as String)
            27 -> VideoSite.matchesOkUrl(input as String)
            28 -> VideoSite.matchesDzenUrl(input as String)
            else -> VideoSite.matchesYandexVideoUrl(input as String)
        }
    }
}
