/*
 * Performs one browser menu action on the string text when getValue2 is called, with the action
 * code choosing the branch. Code 0 toggles a bookmark kept as a serialized list in the
 * browser_data preferences, and 1 copies text to the clipboard. Any other code opens a share
 * chooser. Every branch returns Unit.
 */
package unnamed

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.widget.Toast
import app.hedgehog.grabber.R
import app.hedgehog.grabber.ui.BrowserActivity

class BrowserMenuTask(
    private val activity: BrowserActivity,
    val text: String,
    private val action: Int
) : ValueProvider {

    override fun getValue2(): Any? {
        val context: Context = activity
        when (action) {
            // Toggle a bookmark for the given url
            0 -> {
                var title = activity.currentTab.title
                // A blank tab title falls back to the page title, or to empty when the title is
                // missing or equals text.
                if (StringUtils.isBlank(title)) {
                    var label = activity.currentTab.webView?.title
                    if (label == null || label == text) {
                        label = ""
                    }

                    title = label
                }
                // The entry is built before taking the lock, but it is only stored when no saved
                // bookmark already has this url.
                val entry = BookmarkEntry(System.currentTimeMillis(), text, title)
                // Loading, changing and saving happen under one lock on the helper instance, so
                // two toggles that both lock it cannot each read the old list and overwrite the
                // other's save.
                val added = synchronized(HedgehogGrabberHelper.INSTANCE) {
                    val bookmarks = HedgehogGrabberHelper.loadBookmarks(context)
                    // A url that is already saved is removed. Otherwise the entry is appended and
                    // only the last 500 are kept, so with 500 saved, adding one drops the first
                    // entry in the list.
                    val updated = when {
                        bookmarks.any { x: BookmarkEntry -> x.url == text } -> {
                            HedgehogGrabberHelper.removeById(text, bookmarks)
                        }
                        else -> {
                            (bookmarks + entry).takeLast(500)
                        }
                    }

                    // apply() saves in the background, so the toast below depends on the updated
                    // list in memory, not on the write finishing.
                    context.getSharedPreferences("browser_data", Context.MODE_PRIVATE)
                        .edit()
                        .putString("bookmarks", HedgehogGrabberHelper.serializeEntries(updated))
                        .apply()
                    // True when the url is present after the change (just added), false when it is
                    // gone (just removed).
                    updated.any { x: BookmarkEntry -> x.url == entry.url }
                }
                Toast.makeText(
                    context,
                    if (added) R.string.browser_bookmark_added else R.string.browser_bookmark_removed,
                    Toast.LENGTH_SHORT
                ).show()
            }

            // Copy the url to the clipboard
            1 -> {
                (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
                    .setPrimaryClip(ClipData.newPlainText(text, text))
                // From Android 13 the system shows its own notice when something is copied, so the
                // toast only appears on older versions.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    Toast.makeText(context, R.string.download_link_copied, Toast.LENGTH_SHORT)
                        .show()
                }
            }

            // Share the url
            else -> {
                // A null chooser title leaves the system's default heading in place.
                context.startActivity(
                    Intent.createChooser(
                        Intent(Intent.ACTION_SEND)
                            .setType("text/plain")
                            .putExtra(Intent.EXTRA_TEXT, text),
                        null
                    )
                )
            }
        }
        return Unit
    }
}
