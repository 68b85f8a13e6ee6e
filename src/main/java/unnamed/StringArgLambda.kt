package unnamed

import java.net.HttpURLConnection
import org.json.JSONObject

/**
 * The Facebook resolver's steps that carry one string, told apart by kind: 8 asks a format's size
 * with the video page as referer, 9 sends the user agent, 10 keeps the script blocks that name the
 * video id and 11 finds that video's object in one of them.
 */
class StringArgLambda<T, R>(private val arg: String, private val kind: Int) : (T) -> R {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: T): R = when (kind) {
        8 -> HttpUtils.fetchContentLength((value as PageVideoOption).url, arg)
        9 -> (value as HttpURLConnection).setRequestProperty("User-Agent", arg)
        10 -> (value as String).contains(arg)
        else -> runCatching { Mp4Utils.findVideoObject(JSONObject(value as String), arg) }.getOrNull()
    } as R
}
