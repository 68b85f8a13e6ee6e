/*
 * Handles long presses in several screens through one listener: kind picks the branch, and target
 * and payload are cast to the types that branch expects. Kind 0 reads the WebView hit test and
 * shows a link menu for a web link, either at once or later through a message handler for image
 * links. Kinds 1 to 4 forward to a callback, open item options, start a download with a saved
 * default quality, or open a private library area. Any other kind toggles a media entry in a
 * selection bar. Returning true marks the press as consumed.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import app.hedgehog.grabber.ui.BrowserActivity
import app.hedgehog.grabber.ui.MainActivity

class ItemLongClickListener(
    val target: Any,
    val payload: Any,
    val kind: Int,
) : View.OnLongClickListener {

    override fun onLongClick(view: View?): Boolean {
        when (kind) {
            0 -> {
                // The casts are unchecked, so a kind paired with the wrong target or payload
                // throws ClassCastException.
                val activity = target as BrowserActivity
                val tab = payload as BrowserTab2
                val webView = view as WebView
                val hitTestResult = webView.hitTestResult
                when (hitTestResult.type) {
                    // Plain link: the URL is available right away
                    7 -> {
                        val extra = hitTestResult.extra ?: return false
                        if (!extra.startsWith("http://", true) && !extra.startsWith("https://", true)) {
                            return false
                        }
                        activity.showLinkMenu(tab, extra)
                    }

                    // Image link: the URL is delivered asynchronously to the handler
                    8 -> webView.requestFocusNodeHref(
                        Handler(Looper.getMainLooper(), UrlMessageHandler(activity, tab, webView))
                            .obtainMessage(),
                    )

                    else -> return false
                }
                // For image links this returns true before the handler has received the URL.
                return true
            }

            1 -> {
                val layout = target as LinearLayout
                val callback = payload as ViewCallback
                layout.performHapticFeedback(0)
                // A null view from the framework throws here.
                callback.onLongPress(view!!)
                return true
            }

            2 -> {
                val activity = target as MainActivity
                activity.longPressedItem = payload as String
                activity.showItemOptions()
                return true
            }

            3 -> {
                val activity = target as MainActivity
                val label = payload as TextView
                // A missing setting reads as 0. Only a positive value, such as 2, sets
                // useDefaultQuality and starts the download; otherwise the press is not consumed.
                val quality = activity.getSharedPreferences("hedgehog_settings", 0).getInt("default_quality", 0)
                if (quality > 0) {
                    label.performHapticFeedback(0)
                    activity.useDefaultQuality = true
                    activity.startDownload()
                    return true
                }
                return false
            }

            4 -> {
                val panel = target as MediaLibraryPanel
                val icon = payload as ImageView
                val key = panel.activity.getSharedPreferences("hedgehog_settings", 0).getString("private_entry", null)
                // A missing or unknown key falls back to MENU, and that mode's opensOnViewHold
                // flag decides whether the hold does anything.
                val entry = BrowseMode.values().firstOrNull { it.key == key } ?: BrowseMode.MENU
                if (entry.opensOnViewHold) {
                    icon.performHapticFeedback(0)
                    panel.menu?.dismiss()
                    // The menu is dismissed first. If the state is LOCKED, the user is asked for a
                    // PIN instead of the area opening directly.
                    if (ListModeHolder.state != AccessState.LOCKED) {
                        panel.openPrivate()
                    } else {
                        panel.askPin()
                    }
                    return true
                }
                return false
            }

            else -> {
                val bar = target as MediaSelectionBar
                val file = payload as MediaEntry2
                view!!.performHapticFeedback(0)
                // The bar's own key set is changed in place before refresh is called. Since remove
                // returns false when the key is absent, a second press on the same entry deselects
                // it.
                val selected = bar.selectedKeys
                val path = file.id
                // Toggles the file in the selection
                if (!selected.remove(path)) {
                    selected.add(path)
                }
                bar.refresh()
                return true
            }
        }
    }
}
