package unnamed

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import app.hedgehog.grabber.R
import java.io.File
import java.net.HttpURLConnection
import java.net.URI
import java.net.URL
import org.json.JSONArray
import org.json.JSONObject

/** The app-wide state set at start-up, and the dialogs and messages the screens show. */
class HedgehogGrabberHelper() {
    /** Which of the merged roles this instance plays; 0 is the downloader that YoutubeExtractor installs. */
    @JvmField var kind = 0

    constructor(kind: Int) : this() {
        this.kind = kind
    }

    companion object {
        /**
         * The browser's store of bookmarks, history and tabs (preferences "browser_data"). Its
         * monitor guards every read-change-write of them; kind3 and browserHistory name it too.
         */
        @JvmField val INSTANCE = HedgehogGrabberHelper()
        @JvmField val kind3 = INSTANCE
        @JvmField val browserHistory = INSTANCE
        /** The work configuration's two default factories. */
        @JvmField val kind8 = HedgehogGrabberHelper()
        @JvmField val kind19 = HedgehogGrabberHelper()
        /** The key of a coroutine's job in its context. */
        @JvmField val kind13: kotlin.coroutines.CoroutineContext.Key<kotlinx.coroutines.Job> = kotlinx.coroutines.Job.Key

        private fun loadEntries(context: Context, key: String): List<BookmarkEntry> {
            val array = runCatching { JSONArray(context.getSharedPreferences("browser_data", 0).getString(key, null) ?: "[]") }
                .getOrDefault(JSONArray())
            return (0 until array.length()).mapNotNull { array.optJSONObject(it) }.map {
                BookmarkEntry(it.optLong("time"), it.optString("url"), it.optString("title"))
            }
        }

        private fun saveEntries(context: Context, key: String, entries: List<BookmarkEntry>) {
            context.getSharedPreferences("browser_data", 0).edit().putString(key, serializeEntries(entries)).apply()
        }

        @JvmStatic fun loadBookmarks(context: Context): List<BookmarkEntry> = loadEntries(context, "bookmarks")

        @JvmStatic fun loadHistory(context: Context): List<BookmarkEntry> = loadEntries(context, "history")

        @JvmStatic fun serializeEntries(entries: List<BookmarkEntry>): String =
            JSONArray(entries.map { JSONObject().put("time", it.sortKey).put("url", it.url).put("title", it.title) }).toString()

        /** The entries without those for the url. */
        @JvmStatic fun removeById(url: String, entries: List<BookmarkEntry>): List<BookmarkEntry> = entries.filter { it.url != url }

        /** A visit replaces any earlier one of the same url; the newest 500 are kept. */
        @JvmStatic fun recordVisit(context: Context, entry: BookmarkEntry) = synchronized(INSTANCE) {
            saveEntries(context, "history", (removeById(entry.url, loadHistory(context)) + entry).takeLast(500))
        }

        @JvmStatic fun removeBookmark(context: Context, url: String) = synchronized(INSTANCE) {
            saveEntries(context, "bookmarks", removeById(url, loadBookmarks(context)))
        }

        @JvmStatic fun removeHistoryEntry(context: Context, url: String) = synchronized(INSTANCE) {
            saveEntries(context, "history", removeById(url, loadHistory(context)))
        }

        @JvmStatic fun clearHistory(context: Context) = synchronized(INSTANCE) {
            context.getSharedPreferences("browser_data", 0).edit().remove("history").apply()
        }

        /** The start page's tiles: the saved ones, or the default links when none were saved. */
        @Suppress("UNCHECKED_CAST")
        @JvmStatic fun loadTiles(context: Context): List<DragPayload> =
            SocialLinks.parseLinks(context.getSharedPreferences("browser_data", 0).getString("tiles", null)) as List<DragPayload>

        @JvmStatic fun saveTiles(context: Context, tiles: List<*>) = synchronized(INSTANCE) {
            context.getSharedPreferences("browser_data", 0).edit().putString("tiles", SocialLinks.toJson(tiles)).apply()
        }

        @JvmStatic fun serializeTabs(state: BrowserTabs): String = JSONObject()
            .put("current", state.current)
            .put("tabs", JSONArray((state.tabs as List<*>).map { it as BrowserTab }
                .map { JSONObject().put("id", it.id).put("url", it.url).put("title", it.title) }))
            .toString()

        /** No saved text, or text that does not parse, gives no tabs. */
        @JvmStatic fun parseTabs(text: String?): BrowserTabs {
            val json = text?.let { runCatching { JSONObject(it) }.getOrNull() } ?: return BrowserTabs.EMPTY
            val array = json.optJSONArray("tabs") ?: JSONArray()
            val tabs = (0 until array.length()).mapNotNull { array.optJSONObject(it) }
                .map { BrowserTab(it.optLong("id"), it.optString("url"), it.optString("title")) }
            return BrowserTabs(tabs, if (tabs.isEmpty()) -1 else json.optInt("current").coerceIn(0, tabs.size - 1))
        }

        /** The diagnostics log, set by the Application. */
        @JvmField var crashLog: ErrorLog? = null
        @JvmField var connectivityManager: ConnectivityManager? = null

        @JvmStatic fun activeNetworkCapabilities(): NetworkCapabilities? {
            val manager = connectivityManager ?: return null
            return manager.getNetworkCapabilities(manager.activeNetwork ?: return null)
        }

        /** GETs [path] of the app's server with [headers] into [target] (its body only on 200); the HTTP status. */
        @JvmStatic fun downloadFile(path: String, headers: Map<*, *>, target: File): Int {
            val connection = URL(ApiClient.SERVER.baseUrl(null) + path).openConnection() as HttpURLConnection
            try {
                connection.connectTimeout = 15000
                connection.readTimeout = 60000
                for ((key, value) in headers) connection.setRequestProperty(key as String, value as String)
                val code = connection.responseCode
                if (code == 200) connection.inputStream.use { input -> target.outputStream().use { input.copyTo(it) } }
                return code
            } finally {
                connection.disconnect()
            }
        }

        /**
         * Notes a failure in the diagnostics log that support reports read: when, at what stage,
         * on which host, and a code (the one given, else "resource_" and the message of a
         * resolver error, else the error's class). Without a log nothing is noted.
         */
        @JvmStatic fun logErrorWithDefaults(stage: String, url: String?, error: Throwable?, code: String?, defaults: Int) {
            val log = crashLog ?: return
            val reason = code ?: (error as? ResolverException)?.let { "resource_" + it.messageRes } ?: error?.javaClass?.simpleName ?: ""
            val host = runCatching { URI(url).host }.getOrNull() ?: ""
            runCatching {
                synchronized(log) {
                    log.append(JSONObject().put("time", (log.timeSource.getValue2() as Number).toLong())
                        .put("stage", stage).put("host", host).put("code", reason))
                }
            }
        }

        @JvmStatic fun logError(stage: String, url: String?, error: Throwable?, code: String?) = logErrorWithDefaults(stage, url, error, code, 0)

        @JvmStatic fun requireNotNull(value: Any?) = PlayerUtils.requireNotNull(value)

        @JvmStatic fun requireNotNullNamed(value: Any?, expression: String) = PlayerUtils.requireNotNullNamed(value, expression)

        private fun dp(activity: Activity, dp: Int) = ThemeColors.dp(activity, dp)

        /** The rounded card that a centred dialog's content goes into. */
        @JvmStatic fun createDialogLayout(activity: Activity): LinearLayout {
            val layout = LinearLayout(activity)
            layout.orientation = LinearLayout.VERTICAL
            val pad = dp(activity, 22)
            layout.setPadding(pad, pad, pad, pad)
            val palette = ThemeColors.palette()
            layout.background = ThemeColors.roundedBackground(activity, palette.colorFor(ThemeColor.card), 24, palette.colorFor(ThemeColor.dialogBorder))
            return layout
        }

        /** Shows the card centred, 16 dp from the screen edges and at most 420 dp wide. */
        @JvmStatic fun showDialogWindow(activity: Activity, dialog: Dialog, layout: LinearLayout) {
            dialog.setContentView(layout)
            val window = dialog.window
            if (window != null) {
                window.setBackgroundDrawable(ColorDrawable(0))
                val width = activity.resources.displayMetrics.widthPixels - dp(activity, 32)
                window.setLayout(minOf(width, dp(activity, 420)), ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            dialog.show()
        }

        @JvmStatic fun titleView(activity: Activity, text: String) = TextView(activity).apply {
            this.text = text
            textSize = 20f
            typeface = Typeface.DEFAULT_BOLD
            setTextColor(ThemeColors.textColor())
        }

        private fun messageView(activity: Activity, text: String) = TextView(activity).apply {
            this.text = text
            textSize = 15f
            setTextColor(ThemeColors.mutedTextColor())
            setLineSpacing(0f, 1.1f)
        }

        private fun topMargin(activity: Activity, dp: Int) = LinearLayout.LayoutParams(-1, -2).apply { topMargin = dp(activity, dp) }

        /**
         * A dialog with a cancel and a confirm button; bit 32 of [defaults] gives the cancel
         * button its usual label, bit 64 leaves the cancel button without an action.
         */
        @JvmStatic fun showConfirmDialog(activity: Activity, title: String, message: String, confirmLabel: String, variant: ButtonVariant,
                                         cancelLabel: String?, onCancel: ValueProvider?, onConfirm: ValueProvider, defaults: Int) {
            val cancelText = if (defaults and 32 != 0 || cancelLabel == null) activity.getString(R.string.cancel) else cancelLabel
            val cancelAction = if (defaults and 64 != 0) null else onCancel
            val dialog = Dialog(activity)
            dialog.requestWindowFeature(1)
            val root = createDialogLayout(activity)
            root.addView(titleView(activity, title))
            root.addView(messageView(activity, message), topMargin(activity, 12))
            val buttons = LinearLayout(activity)
            buttons.gravity = Gravity.CENTER_VERTICAL
            val cancel = ThemeColors.createButton(activity, cancelText, ButtonVariant.SECONDARY)
            cancel.setOnClickListener {
                dialog.dismiss()
                cancelAction?.getValue2()
            }
            buttons.addView(cancel, LinearLayout.LayoutParams(0, dp(activity, 48), 1f).apply { rightMargin = dp(activity, 8) })
            val confirm = ThemeColors.createButton(activity, confirmLabel, variant)
            confirm.setOnClickListener {
                dialog.dismiss()
                onConfirm.getValue2()
            }
            buttons.addView(confirm, LinearLayout.LayoutParams(0, dp(activity, 48), 1f))
            root.addView(buttons, topMargin(activity, 22))
            showDialogWindow(activity, dialog, root)
        }

        /**
         * A dialog with a message and one button a pair (label, ValueProvider), the first one
         * primary; a tap closes the dialog and runs the pair's action. Back or a tap outside closes it.
         */
        @JvmStatic fun showButtonsDialog(activity: Activity, message: String, buttons: List<*>) {
            val dialog = Dialog(activity)
            dialog.requestWindowFeature(1)
            val root = createDialogLayout(activity)
            root.addView(messageView(activity, message))
            buttons.forEachIndexed { index, item ->
                val pair = item as Pair3
                val button = ThemeColors.createButton(activity, pair.first as String, if (index == 0) ButtonVariant.PRIMARY else ButtonVariant.SECONDARY)
                button.setOnClickListener {
                    dialog.dismiss()
                    (pair.second as ValueProvider).getValue2()
                }
                root.addView(button, LinearLayout.LayoutParams(-1, dp(activity, 48)).apply { topMargin = dp(activity, if (index == 0) 22 else 8) })
            }
            showDialogWindow(activity, dialog, root)
        }

        /** A dialog with a spinner and a message; cancelling it (back) runs [onCancel]. */
        @JvmStatic fun showProgressDialog(activity: Activity, message: String, onCancel: ValueProvider): Dialog {
            val dialog = Dialog(activity)
            dialog.requestWindowFeature(1)
            val root = createDialogLayout(activity)
            root.orientation = LinearLayout.HORIZONTAL
            root.gravity = Gravity.CENTER_VERTICAL
            root.addView(ProgressBar(activity), LinearLayout.LayoutParams(dp(activity, 36), dp(activity, 36)))
            root.addView(messageView(activity, message), LinearLayout.LayoutParams(0, -2, 1f).apply { leftMargin = dp(activity, 16) })
            dialog.setOnCancelListener { onCancel.getValue2() }
            showDialogWindow(activity, dialog, root)
            return dialog
        }

        @JvmStatic fun showMessage(activity: Activity, message: String) = showBar(activity, message, null, null)

        /** A message with an action button; a tap on the action runs [action] and hides the message. */
        @JvmStatic fun showMessageWithAction(activity: Activity, message: String, actionLabel: String, action: ValueProvider) =
            showBar(activity, message, actionLabel, action)

        /**
         * A message card at the bottom of the screen, over the content, gone after 4 s (7 s with an
         * action); a newer message replaces it.
         */
        private fun showBar(activity: Activity, message: String, actionLabel: String?, action: ValueProvider?) {
            if (activity.isFinishing || activity.isDestroyed) return
            val content = activity.findViewById<FrameLayout>(android.R.id.content) ?: return
            content.findViewWithTag<View>(BAR_TAG)?.let { content.removeView(it) }
            val bar = LinearLayout(activity)
            bar.tag = BAR_TAG
            bar.gravity = Gravity.CENTER_VERTICAL
            val pad = dp(activity, 14)
            bar.setPadding(pad + pad / 3, pad, pad, pad)
            bar.background = ThemeColors.roundedBackground(activity, ThemeColors.surfaceColor(), 14, ThemeColors.outlineColor())
            bar.elevation = dp(activity, 6).toFloat()
            val text = TextView(activity)
            text.text = message
            text.textSize = 14f
            text.setTextColor(ThemeColors.textColor())
            bar.addView(text, LinearLayout.LayoutParams(0, -2, 1f))
            val hide = Runnable { content.removeView(bar) }
            if (actionLabel != null && action != null) {
                val button = TextView(activity)
                button.text = actionLabel
                button.textSize = 14f
                button.typeface = Typeface.DEFAULT_BOLD
                button.setTextColor(ThemeColors.accentColor())
                button.setPadding(pad, 0, 0, 0)
                button.setOnClickListener {
                    content.removeView(bar)
                    action.getValue2()
                }
                bar.addView(button)
            }
            val margin = dp(activity, 16)
            content.addView(bar, FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM).apply { setMargins(margin, margin, margin, margin * 5) })
            bar.postDelayed(hide, if (action != null) 7000L else 4000L)
        }

        /** The names of a video choice's values, in the order of [buildQualityRow]'s values. */
        @JvmField val infoLabelIds = intArrayOf(R.string.player_info_resolution, R.string.player_info_size, R.string.player_info_duration)

        /** A line naming [textIds] one after another, in [color] (muted text when null). */
        @JvmStatic fun createLabel(context: Context, sizeSp: Int, textIds: IntArray, color: Int?) = TextView(context).apply {
            text = textIds.joinToString(" \u00b7 ") { context.getString(it) }
            textSize = sizeSp.toFloat()
            setTextColor(color ?: ThemeColors.mutedTextColor())
            setPadding(0, 0, 0, ThemeColors.dp(context, 8))
        }

        /**
         * A video choice's values (quality, size, duration) on one line, each in its column's
         * colour unless [color] is given (defaults bit 8: none). A missing quality shows [height],
         * any other missing value "Unknown".
         */
        @JvmStatic fun buildQualityRow(context: Context, values: Array<String?>, height: Int?, color: Int?, defaults: Int): LinearLayout {
            val row = LinearLayout(context)
            row.gravity = Gravity.CENTER_VERTICAL
            val columns = arrayOf(ThemeColor.resolution, ThemeColor.size, ThemeColor.duration)
            values.forEachIndexed { index, value ->
                val cell = TextView(context)
                cell.text = value ?: height?.takeIf { index == 0 }?.let { context.getString(R.string.quality_height, it.toString()) }
                    ?: context.getString(R.string.value_unknown)
                cell.textSize = if (index == 0) 16f else 14f
                if (index == 0) cell.typeface = Typeface.DEFAULT_BOLD
                cell.setTextColor((if (defaults and 8 == 0) color else null) ?: ThemeColors.palette().colorFor(columns[index % columns.size]))
                row.addView(cell, LinearLayout.LayoutParams(-2, -2).apply { marginEnd = ThemeColors.dp(context, 14) })
            }
            return row
        }

        private const val BAR_TAG = "hedgehog_message"
    }
}
