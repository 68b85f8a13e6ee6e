/*
 * Carries out one of several main-screen actions, chosen by the integer kind, each time getValue2
 * is called. Some kinds return an object (a ClipboardManager, a ProGate, an ApiEnvironment), and
 * the rest act for their side effect and return Unit. Kind 5 builds a confirmation dialog whose
 * buttons hold new ActionHandler instances of kinds 7 and 8, so one handler hands later work to
 * others.
 */
package unnamed

import android.app.Dialog
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.widget.LinearLayout
import android.widget.TextView
import app.hedgehog.grabber.R
import app.hedgehog.grabber.download.DownloadService
import app.hedgehog.grabber.ui.MainActivity
import app.hedgehog.grabber.ui.SettingsActivity
import org.json.JSONObject

// One callback class for several actions of the main screen, selected by [kind].
class ActionHandler(
    @JvmField val activity: MainActivity,
    @JvmField val kind:     Int,
) : ValueProvider {
    /**
     * Kinds 0 to 8 have their own branches, and any other value falls through to the update check
     * at the end.
     */
    override fun getValue2(): Any? = when (kind) {
        0 -> {
            activity.getBilling().showUpsell(R.string.free_quality_pro)
            Unit
        }
        1 -> {
            activity.getSystemService(Context.CLIPBOARD_SERVICE)
                    as ClipboardManager
        }
        2 -> {
            ProGate(activity)
        }
        3 -> {
            DownloadService.running
            ApiEnvironment.from(activity)
        }
        // When allDownloadsState is null, the let block is skipped and nothing is enqueued.
        4 -> {
            // true pauses running/queued downloads, false resumes paused ones
            activity.allDownloadsState?.let { pausePause ->
                val downloads = HedgehogGrabberHelper.downloadStore.loadDownloads(activity)
                // optJSONObject yields null for entries that are not JSON objects, so those
                // entries are left out here.
                val jsonObjects = ArrayList<JSONObject>()
                for (i in 0 until downloads.length()) {
                    downloads.optJSONObject(i)?.let(jsonObjects::add)
                }
                val running =  mutableListOf<JSONObject>()
                jsonObjects.forEach {
                    if (MediaParsingUtils.parseStreamState(it).let{ state ->
                            if (pausePause) {
                                state == DownloadState.RUNNING || state == DownloadState.QUEUED
                            }
                            else state == DownloadState.PAUSED
                    })   running.add(it)
                }
                // An entry without an "id" gives an empty string from optString, and filterNot
                // then drops it. So only entries with real ids get a pause or resume request.
                running.map {
                    it.optString("id")
                }.filterNot{
                    it.isBlank()
                }.forEach{
                    // One request is sent for each matching id, for example three running
                    // downloads give three PAUSE requests.
                    activity.enqueueDownload(
                        it,
                        if (pausePause) "app.hedgehog.grabber.PAUSE" else "app.hedgehog.grabber.RESUME"
                    )
                }
            }
            Unit
        }

        5 -> {
            // Kind 7 calls clearDownloads(false), and kind 8 (the "missing" button) calls
            // clearDownloads(true).
            val clearAll = ActionHandler(activity , 7)
            val dialog = Dialog(activity)
            dialog.requestWindowFeature(1)
            val root = HedgehogGrabberHelper.createDialogLayout(activity)
            root.addView(HedgehogGrabberHelper.titleView(activity, activity.getString(R.string.clear_downloads_title)))
            root.addView(TextView(activity).apply {
                text = activity.getString(R.string.clear_downloads_confirm)
                textSize = 15f
                setTextColor(ThemeColors.textColor())
            }, LinearLayout.LayoutParams(-1, -2).apply {
                // Turns 12 dp into pixels, rounding to the nearest pixel: a density of 2.0 gives
                // 24.5, which becomes 24.
                topMargin = (12 * activity.resources.displayMetrics.density + 0.5f).toInt()
            })
              MediaParsingUtils.addButtonRow(root, activity, dialog, R.string.clear_downloads_all, ButtonVariant.SECONDARY, 22, clearAll)
               MediaParsingUtils.addButtonRow(root, activity, dialog, R.string.clear_downloads_missing, ButtonVariant.SECONDARY, 10, ActionHandler(activity , 8))
               // Cancel gets a FeatureFlagSupplier instead of an ActionHandler, so it does not
               // trigger any of these branches.
               MediaParsingUtils.addButtonRow(root, activity, dialog, R.string.cancel, ButtonVariant.QUIET, 10, FeatureFlagSupplier(0))



            HedgehogGrabberHelper.showDialogWindow(
                activity, dialog, root
            )
            Unit
        }

        6 -> {
            activity.startActivity(
                Intent(activity, SettingsActivity::class.java)
                    .putExtra("choose_concurrency", true)
            )
            Unit
        }

        7 -> {
            activity.clearDownloads(false)
            Unit
        }
        8 -> {
            activity.clearDownloads(true)
            Unit
        }
        else -> {
            val update = MediaUtils.checkForUpdate(activity.applicationContext)
            if (update is UpdateAvailable)  {
                // The update is handed to an ActionTask of kind 18 through runOnUiThread, so that
                // task runs on the UI thread.
                activity.runOnUiThread(ActionTask(activity , update , 18))
            }
            Unit
        }
    }
}
