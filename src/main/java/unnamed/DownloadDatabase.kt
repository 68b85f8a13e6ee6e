package unnamed

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import app.hedgehog.grabber.R
import app.hedgehog.grabber.download.DownloadService
import app.hedgehog.grabber.ui.HomeActivity
import org.json.JSONArray
import org.json.JSONObject

/**
 * The downloads list: one JSON record per job (the job's own fields plus state, status, progress
 * and the saved file), newest first, in the preferences "downloads" under "items". Every read and
 * write holds this object's lock.
 */
object DownloadDatabase {
    @JvmStatic
    fun loadJobs(context: Context): JSONArray = synchronized(this) {
        val text = context.getSharedPreferences("downloads", Context.MODE_PRIVATE).getString("items", null)
        runCatching { JSONArray(text ?: "[]") }.getOrDefault(JSONArray())
    }

    /** With notify, DownloadService's listeners (the downloads list) are told on the main thread. */
    @JvmStatic
    fun saveJobs(context: Context, jobs: JSONArray, notify: Boolean) {
        synchronized(this) {
            context.getSharedPreferences("downloads", Context.MODE_PRIVATE).edit().putString("items", jobs.toString()).commit()
        }
        if (notify) {
            DownloadService.mainHandler.post { DownloadService.listeners.forEach { it() } }
        }
    }

    @JvmStatic
    fun findEntry(context: Context, id: String): JSONObject? {
        val jobs = loadJobs(context)
        return (0 until jobs.length()).mapNotNull { jobs.optJSONObject(it) }.firstOrNull { it.optString("id") == id }
    }

    @JvmStatic
    fun findDownload(context: Context, id: String): DownloadJob? = findEntry(context, id)?.let { ResolverHelpers.parseMediaItem(it) }

    @JvmStatic
    fun findDownloadState(context: Context, id: String): DownloadState? =
        findEntry(context, id)?.let { MediaParsingUtils.parseStreamState(it) }

    /** Adds a new record at the top of the list. */
    @JvmStatic
    fun addJob(context: Context, job: DownloadJob, status: String) {
        synchronized(this) {
            val record = job.toJson().put("state", DownloadState.QUEUED.key).put("status", status).put("progress", 0)
            val jobs = JSONArray().put(record)
            val old = loadJobs(context)
            for (i in 0 until old.length()) jobs.put(old.opt(i))
            saveJobs(context, jobs, true)
        }
    }

    /** Sets title, status and every other argument that is not null on the record of id, if it exists. */
    @JvmStatic
    fun updateDownloadRecord(
        context: Context,
        id: String,
        title: String?,
        status: String?,
        uri: String? = null,
        progress: Int? = null,
        fileName: String? = null,
        mimeType: String? = null,
        sizeBytes: Long? = null,
        state: DownloadState? = null,
        speed: Double? = null,
        duration: Long? = null,
        segments: List<Any>? = null,
        finishedAt: Long? = null,
        applicationDetails: PlayAppDetails? = null,
        errorCode: String? = null,
    ) {
        synchronized(this) {
            val jobs = loadJobs(context)
            val entry = (0 until jobs.length()).mapNotNull { jobs.optJSONObject(it) }.firstOrNull { it.optString("id") == id } ?: return
            title?.let { entry.put("title", it) }
            status?.let { entry.put("status", it) }
            uri?.let { entry.put("uri", it) }
            progress?.let { entry.put("progress", it) }
            fileName?.let { entry.put("fileName", it) }
            mimeType?.let { entry.put("mimeType", it) }
            sizeBytes?.let { entry.put("sizeBytes", it) }
            state?.let { entry.put("state", it.key) }
            speed?.let { entry.put("speed", it) }
            duration?.let { entry.put("durationSeconds", it) }
            segments?.let { entry.put("parts", JSONArray(it)) }
            finishedAt?.let { entry.put("completedAt", it) }
            applicationDetails?.let { entry.put("applicationDetails", it.toJson()) }
            errorCode?.let { entry.put("errorCode", it) }
            saveJobs(context, jobs, true)
        }
    }

    /** Puts an app's details on its record while the record still holds the file [uri] and lacks them; whether it changed. */
    @JvmStatic
    fun tryAttachDetails(entry: JSONObject, uri: String, details: PlayAppDetails): Boolean {
        if (entry.optString("uri") != uri) return false
        val json = details.toJson()
        if (entry.optJSONObject("applicationDetails")?.toString() == json.toString()) return false
        entry.put("applicationDetails", json)
        return true
    }

    @JvmStatic
    fun removeDownload(context: Context, id: String) {
        synchronized(this) {
            val jobs = loadJobs(context)
            val kept = JSONArray()
            for (i in 0 until jobs.length()) {
                val entry = jobs.optJSONObject(i)
                if (entry == null || entry.optString("id") != id) kept.put(jobs.opt(i))
            }
            saveJobs(context, kept, true)
        }
    }

    /**
     * A failed Google Play job that found no app (by errorCode, or by one of the older status texts)
     * becomes a queued RuStore job for the same package; any other entry gives null.
     */
    @JvmStatic
    fun requeueEntry(entry: JSONObject, status: String, legacyStatuses: Set<String>): JSONObject? {
        if (MediaParsingUtils.parseStreamState(entry) != DownloadState.FAILED) return null
        val packageName = entry.optString("googlePlayPackage").takeIf { it.isNotBlank() } ?: return null
        val notFound = if (entry.has("errorCode")) {
            entry.optString("errorCode") == "app_not_found"
        } else {
            entry.optString("status") in legacyStatuses
        }
        if (!notFound) return null
        return JSONObject(entry.toString()).apply {
            remove("googlePlayPackage")
            remove("errorCode")
            remove("applicationDetails")
            remove("parts")
            put("url", "https://www.rustore.ru/catalog/app/$packageName")
            put("rustorePackage", packageName)
            put("state", DownloadState.QUEUED.key)
            put("status", status)
            put("progress", 0)
        }
    }

    @JvmStatic
    fun replaceEntry(jobs: JSONArray, id: String, replacement: JSONObject): JSONArray {
        val result = JSONArray()
        for (i in 0 until jobs.length()) {
            val entry = jobs.optJSONObject(i)
            result.put(if (entry != null && entry.optString("id") == id) replacement else jobs.opt(i))
        }
        return result
    }

    /** The ongoing notification: the first running job (else the first one) with its status and progress. */
    @JvmStatic
    fun buildProgressNotification(context: Context, states: Collection<StreamState>): Notification {
        val jobs = states.sortedBy { it.order }
        val shown = jobs.firstOrNull { it.state == DownloadState.RUNNING } ?: jobs.firstOrNull()
        val contentIntent = PendingIntent.getActivity(
            context,
            0,
            Intent(context, HomeActivity::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )
        val builder = Notification.Builder(context, DownloadService.CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification_hedgehog)
            .setColor(Color.rgb(73, 49, 125))
            .setContentTitle(shown?.title ?: context.getString(R.string.channel_name))
            .setContentIntent(contentIntent)
            .setOnlyAlertOnce(true)
            .setOngoing(true)
            .setNumber(jobs.size)
        if (shown != null) {
            shown.errorMessage?.let { builder.setContentText(it) }
            if (shown.progress in 0..100) builder.setProgress(100, shown.progress, shown.state != DownloadState.RUNNING)
        }
        return builder.build()
    }
}
