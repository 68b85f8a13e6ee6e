/*
 * Runs downloads inside an Android foreground service: start commands carrying a job id start,
 * pause, resume, cancel or requeue jobs stored in DownloadDatabase, and each newly started job
 * runs runDownload on a thread from a cached pool. The threads share the tasks map of live
 * controllers, progressStates (which feeds the progress notification), activeCount and
 * pendingRustoreStarts (which decide when stopIfIdle may stop the service) and queue, whose limit,
 * order and lock are shared with every controller. Foreground promotion, notification updates and
 * stopping all happen under lock, so a worker finishing a job and a new start command see one
 * foreground state. A job's record moves from QUEUED to PAUSED, DONE, FAILED or CANCELLED, and its
 * partial-downloads folder is deleted when it finishes or is cancelled.
 */
package app.hedgehog.grabber.download

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.content.res.Resources
import android.graphics.Color
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import app.hedgehog.grabber.R
import app.hedgehog.grabber.ui.HomeActivity
import unnamed.BackgroundTask
import unnamed.ConnectionController
import unnamed.ConnectionHolder
import unnamed.CoverDownloader
import unnamed.DownloadCallback
import unnamed.DownloadCallback2
import unnamed.DownloadCancelledException
import unnamed.DownloadCompleteHandler
import unnamed.DownloadDatabase
import unnamed.DownloadHelper
import unnamed.DownloadJob
import unnamed.DownloadProgressUpdater
import unnamed.DownloadResult
import unnamed.DownloadState
import unnamed.FileUtils
import unnamed.DownloadSource
import unnamed.HedgehogGrabberHelper
import unnamed.HttpResponse
import unnamed.JobRefresher
import unnamed.LocaleHelper
import unnamed.MediaParsingUtils
import unnamed.MediaUtil
import unnamed.MutableIntHolder
import unnamed.MutableLongHolder
import unnamed.ProgressHolder
import unnamed.RemoveResult
import unnamed.ResolverException
import unnamed.ResolverHelpers
import unnamed.SpeedStats
import unnamed.SpeedUpdater
import unnamed.StreamState
import unnamed.TrackMerger
import java.io.File
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong

class DownloadService : Service() {
    /**
     * Set in onCreate; reading it before onCreate throws UninitializedPropertyAccessException.
     */
    lateinit var notifications: NotificationManager

    /**
     * True between startForeground and stopForeground. It is read and written only under lock, so
     * promotion, stopIfIdle, onTimeout and updateNotification agree on it.
     */
    var foregroundStarted = false

    /**
     * The pool itself has no thread cap. The parallel-downloads setting is passed to queue.limit
     * instead (see applyParallelLimit).
     */
    val executor = Executors.newCachedThreadPool()

    /**
     * Handed to every ConnectionController. Its lock is notified whenever limit or order changes,
     * so threads waiting on it check again.
     */
    val queue = HttpResponse(0)

    /**
     * Counts jobs from their registration in handleIntent until the finally block of runDownload.
     * stopIfIdle refuses to stop while it is nonzero.
     */
    val activeCount = AtomicInteger()

    /**
     * Guards foregroundStarted, lastNotifyTime and pendingRustoreStarts. It also pairs changes to
     * activeCount with the foreground and stop decisions.
     */
    val lock = Any()

    /**
     * stopSelf(startId) only stops the service when the id is the most recent one. Worker threads
     * finishing later therefore pass this latest id rather than the id of the command that started
     * them.
     */
    @Volatile var lastStartId = 0

    /**
     * Set first in onDestroy, so worker threads that finish afterwards skip notification updates.
     */
    @Volatile var destroyed = false

    /**
     * Time of the last progress notification, used for the one-second throttle in
     * updateNotification.
     */
    var lastNotifyTime = 0L

    /**
     * Keyed by job id. putIfAbsent makes registration happen once per id, and runDownload removes
     * its entry with remove(id, controller), so a newer controller for the same id is kept.
     */
    val tasks = ConcurrentHashMap<String, ConnectionController>()

    @JvmField
    val progressStates = ConcurrentHashMap<String, StreamState>()

    /**
     * Sequence given to each new StreamState; for example, the third job registered since the
     * service was created gets 3.
     */
    val queueOrder = AtomicLong()

    /**
     * Counts ACTION_RUSTORE commands still inside onStartCommand. While it is nonzero, stopIfIdle
     * will not stop the service.
     */
    var pendingRustoreStarts = 0

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(LocaleHelper.createLocalizedContext(base))
    }

    /**
     * Below API 33 the resources are built from a freshly localized context on every call, once a
     * base context exists. From API 33 on, the resources of the already wrapped base are returned.
     */
    override fun getResources(): Resources =
        if (baseContext != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            LocaleHelper.createLocalizedContext(baseContext).resources
        } else {
            super.getResources()
        }

    /**
     * Binding returns null, so the service is driven only through start commands.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    /**
     * IMPORTANCE_LOW lets the frequent progress updates appear without sound. The limit is applied
     * before any job can be queued.
     */
    override fun onCreate() {
        super.onCreate()
        // Companion flag that other code can read without a reference to the service.
        running = true
        notifications = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        val channel = NotificationChannel(
            CHANNEL_ID,
            getString(app.hedgehog.grabber.R.string.channel_name),
            NotificationManager.IMPORTANCE_LOW,
        ).apply {
            description = getString(app.hedgehog.grabber.R.string.channel_description)
        }
        // Creating a channel whose id already exists only updates its name and description, so
        // running this on every onCreate is harmless.
        notifications.createNotificationChannel(channel)
        applyParallelLimit()
    }

    override fun onDestroy() {
        // Set before anything else, so worker threads that unwind while the controllers are
        // cancelled skip notification updates.
        destroyed = true
        for ((id, controller) in tasks) {
            controller.cancel()
            val download = DownloadDatabase.findDownload(this, id)
            // A live job that the user did not cancel is recorded as PAUSED, so it stays resumable
            // instead of staying QUEUED or RUNNING in the database.
            if (download != null && DownloadDatabase.findDownloadState(this, id) != DownloadState.CANCELLED) {
                DownloadDatabase.updateDownloadRecord(
                    this,
                    id,
                    download.title,
                    getString(R.string.status_paused),
                    state = DownloadState.PAUSED,
                )
            }
        }
        // shutdownNow interrupts the worker threads; their finally blocks still run and clean up
        // tasks and progressStates.
        executor.shutdownNow()
        scheduleUpdate()
        running = false
        super.onDestroy()
    }

    /**
     * Runs handleIntent synchronously on the main thread for every command.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val tracksRustoreAck = intent?.action == ACTION_RUSTORE
        synchronized(lock) {
            lastStartId = startId
            // The counter is raised before handleIntent, so a job finishing on another thread
            // meanwhile cannot stop the service while this command replaces the job's entry.
            if (tracksRustoreAck) pendingRustoreStarts += 1
        }
        try {
            handleIntent(intent, startId)
        } finally {
            // Any stopIfIdle call inside handleIntent for this action was refused while the
            // counter was nonzero. The check is therefore repeated here with lastStartId, even if
            // handleIntent threw.
            if (tracksRustoreAck) {
                synchronized(lock) {
                    pendingRustoreStarts -= 1
                    if (!stopIfIdle(lastStartId) && !destroyed) updateNotification(true)
                }
            }
        }
        // With START_NOT_STICKY, a killed service is not restarted with a null intent; interrupted
        // jobs stay as recorded in DownloadDatabase.
        return START_NOT_STICKY
    }

    /**
     * The platform calls this when a foreground service type's time limit runs out. stopSelf()
     * without an id stops regardless of later commands, and onDestroy then marks every live job
     * PAUSED.
     */
    override fun onTimeout(startId: Int, fgsType: Int) {
        synchronized(lock) {
            if (foregroundStarted) {
                stopForeground(STOP_FOREGROUND_REMOVE)
                foregroundStarted = false
            }
        }
        stopSelf()
    }

    /**
     * Does nothing if already in the foreground or destroyed. On API 29 and later it uses the
     * typed overload with the dataSync type; the notification is built from the current
     * progressStates.
     */
    fun promoteToForeground() {
        synchronized(lock) {
            if (!foregroundStarted && !destroyed) {
                val notification = DownloadDatabase.buildProgressNotification(this, progressStates.values)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
                } else {
                    startForeground(NOTIFICATION_ID, notification)
                }
                foregroundStarted = true
            }
        }
    }

    fun handleIntent(intent: Intent?, startId: Int) {
        val action = intent?.action
        // Actions that can start work put the service in the foreground before anything else, so
        // it is promoted before any job thread is submitted.
        if (action == ACTION_START || action == ACTION_RESUME || action == ACTION_RUSTORE || action == ACTION_RESUME_ALL) {
            promoteToForeground()
        }
        if (action == ACTION_PAUSE_ALL || action == ACTION_RESUME_ALL) {
            val enabled = action == ACTION_PAUSE_ALL
            // A snapshot of the ids of live jobs only; paused jobs without a controller, for
            // example those left from before a restart, are not touched.
            val ids = tasks.keys.toList()
            for (id in ids) {
                val download = DownloadDatabase.findDownload(this, id) ?: continue
                val state = DownloadDatabase.findDownloadState(this, id)
                // Pause-all affects only RUNNING or QUEUED jobs, and resume-all only PAUSED ones.
                // Other states are left as they are.
                if (enabled && (state == DownloadState.RUNNING || state == DownloadState.QUEUED)) {
                    pauseDownload(id, download)
                }
                if (!enabled && state == DownloadState.PAUSED) {
                    resumeDownload(id, download)
                }
            }
            // Ends here so the per-job path below never sees these actions.
            if (!stopIfIdle(startId)) updateNotification(true)
            return
        }

        if (action == ACTION_CONFIGURE) {
            applyParallelLimit()
            // A command that only reconfigures still tries to stop the service, so it is not left
            // running with no jobs.
            stopIfIdle(startId)
            return
        }

        val id = intent?.getStringExtra(EXTRA_JOB_ID)
        val storedDownload = id?.let { DownloadDatabase.findDownload(this, it) }
        // A missing id or a job unknown to DownloadDatabase ends the command.
        if (id == null || storedDownload == null) {
            stopIfIdle(startId)
            return
        }

        val download = if (intent?.action == ACTION_RUSTORE) {
            // A job that already has a live controller is not requeued.
            if (tasks[id] != null) {
                stopIfIdle(startId)
                return
            }
            val queuedStatus = getString(R.string.status_queued)
            val required = DownloadHelper.getRequired(this)
            // Locking on DownloadDatabase keeps this load, modify and save of the job list from
            // interleaving with other writers that take the same lock, such as the FAILED update
            // in runDownload.
            val replacement = synchronized(DownloadDatabase) {
                val entries = DownloadDatabase.loadJobs(this)
                val entry = (0 until entries.length())
                    .mapNotNull { entries.optJSONObject(it) }
                    .firstOrNull { it.optString("id") == id }
                val requeued = entry?.let { DownloadDatabase.requeueEntry(it, queuedStatus, required) }
                if (requeued != null) {
                    DownloadDatabase.saveJobs(this, DownloadDatabase.replaceEntry(entries, id, requeued), true)
                    ResolverHelpers.parseMediaItem(requeued)
                } else {
                    null
                }
            }
            // If the entry is gone or requeueEntry returns null, nothing is saved and the command
            // ends.
            if (replacement == null) {
                stopIfIdle(startId)
                return
            }
            // The old partial data is deleted so the requeued job starts from nothing.
            FileUtils.deleteRecursively(partialFile(id))
            replacement
        } else {
            storedDownload
        }

        when (intent?.action) {
            ACTION_PAUSE -> {
                pauseDownload(id, download)
                if (!stopIfIdle(startId)) updateNotification(true)
                return
            }

            ACTION_CANCEL -> {
                // The file is deleted on its own thread, off the main thread that runs start
                // commands.
                download.id?.let { pathId ->
                    Thread(Runnable { FileUtils.deleteQuietly(applicationContext, pathId) }).start()
                }
                // The record is marked CANCELLED before the controller is cancelled. The worker's
                // catch and finally blocks then see CANCELLED and remove the record and the
                // partial folder themselves.
                DownloadDatabase.updateDownloadRecord(
                    this,
                    id,
                    download.title,
                    getString(app.hedgehog.grabber.R.string.status_cancelled),
                    progress = -1,
                    state = DownloadState.CANCELLED,
                )
                val controller = tasks[id]
                controller?.cancel()
                // With no live controller no worker will clean up, so the partial folder and the
                // record are removed here.
                if (controller == null) {
                    FileUtils.deleteRecursively(partialFile(id))
                    DownloadDatabase.removeDownload(this, id)
                }
                progressStates.remove(id)
                scheduleUpdate()
                if (!stopIfIdle(startId)) updateNotification(true)
                return
            }
        }

        // A live controller means the job is already registered, so a start or resume only wakes
        // it.
        if (tasks[id] != null) {
            resumeDownload(id, download)
            updateNotification(true)
            return
        }

        // These holders are shared by the BackgroundTask and the callbacks built in runDownload.
        // The speed holder starts at -1 and the stage starts as the connecting text.
        val networkBytes = SpeedStats()
        val limitedBytesPerSecond = MutableLongHolder()
        val speedStats = MutableIntHolder().apply { value = -1 }
        val stage = ConnectionHolder<String>(0).apply { value = getString(app.hedgehog.grabber.R.string.progress_connecting) }
        val segments = ConnectionHolder<List<Any>>(0)
        val noSegments = emptyList<Any>()
        segments.value = noSegments
        val controller = ConnectionController(
            id,
            queue,
            BackgroundTask(networkBytes, limitedBytesPerSecond, speedStats, stage, this, id, download),
        )

        // Only the first registration for an id creates its state, counts it and submits it. A
        // duplicate falls through and returns.
        if (tasks.putIfAbsent(id, controller) == null) {
            progressStates[id] = StreamState(
                id,
                download.title,
                queueOrder.incrementAndGet(),
                DownloadState.QUEUED,
                0,
                null,
                null,
                download.sizeBytes,
                noSegments,
            )
            // Promotion and the increment happen under the same lock, so stopIfIdle never sees a
            // zero count while a foreground job is being added.
            synchronized(lock) {
                promoteToForeground()
                activeCount.incrementAndGet()
            }
            updateNotification(true)
            DownloadDatabase.updateDownloadRecord(
                this,
                id,
                download.title,
                getString(app.hedgehog.grabber.R.string.status_queued),
                state = DownloadState.QUEUED,
            )
            executor.execute {
                runDownload(controller, download, id, stage, speedStats, limitedBytesPerSecond, segments, networkBytes)
            }
            return
        }
    }

    /**
     * Runs one job on a pool thread from start to DONE, PAUSED, FAILED or CANCELLED. The finally
     * block always unregisters the job and may stop the service.
     */
    fun runDownload(
        controller: ConnectionController,
        download: DownloadJob,
        id: String,
        stage: ConnectionHolder<String>,
        speedStats: MutableIntHolder,
        limitedBytesPerSecond: MutableLongHolder,
        segments: ConnectionHolder<List<Any>>,
        networkBytes: SpeedStats,
    ) {
        // The finally block reads these flags to choose the record update, the completion
        // notification and the vibration.
        var job = download
        var message = getString(R.string.status_waiting)
        var completed = false
        var savedPrivately = false
        var failed = false
        var errorCode: String? = null
        try {
            controller.ensureActive()
            // The refreshed job's size goes into the record. computeIfPresent updates the title
            // and size without re-creating a state that a cancel already removed.
            if (download.resolveAtStart) {
                job = JobRefresher.refresh(this, download)
                DownloadDatabase.updateDownloadRecord(
                    this,
                    id,
                    download.title,
                    stage.value,
                    sizeBytes = job.sizeBytes,
                )
                val refreshed = job
                progressStates.computeIfPresent(id) { _, state ->
                    state.copy(title = refreshed.title, sizeBytes = refreshed.sizeBytes)
                }
            }

            // A mutable holder, so the callbacks see a title changed during the download.
            val title = ConnectionHolder<String>(0).apply { value = job.title }
            val progressCallback = DownloadProgressUpdater(
                stage, this, id, controller, speedStats, limitedBytesPerSecond, title, segments,
            )
            val speedCallback = SpeedUpdater(networkBytes, this, id, controller, title, stage)
            val stageCallback = DownloadCompleteHandler(controller, this, id, title, stage)
            val downloader = ProgressHolder(
                this,
                job.userAgent,
                job.cookie,
                id,
                controller,
                job.referer,
                job.headers,
                progressCallback,
                speedCallback,
                stageCallback,
                DownloadCallback(segments, 0),
                job.coverUrl,
            )

            // A job with either package field uses the package downloader; all other jobs use the
            // generic ProgressHolder downloader.
            val streamSource = job.googlePlayPackage ?: job.rustorePackage
            val streamDownloader = if (streamSource != null) {
                DownloadSource(
                    this, id, controller, progressCallback, speedCallback,
                    DownloadCallback2(title, this, id, stage),
                )
            } else {
                null
            }

            var result: DownloadResult
            while (true) {
                // The generation is captured before each attempt, so an IOException can be told
                // apart from a pause or resume that happened during that attempt.
                val attempt = controller.generation
                try {
                    result = if (streamDownloader != null) {
                        streamDownloader.downloadApks(streamSource!!, job.rustorePackage != null)
                    } else {
                        downloader.download(job)
                    }
                    break
                } catch (e: IOException) {
                    // A pause or resume during the attempt restarts it instead of failing the download
                    if (controller.generation == attempt) throw e
                    // When the generation changed, this check runs before the loop repeats the
                    // attempt with the same job.
                    controller.ensureActive()
                }
            }

            controller.ensureActive()
            // A job naming the id it replaces is merged with that entry, but only if the entry is
            // already DONE. If the merge consumed the paired file, the paired record is removed.
            val pairedId = job.replaces
            val merged = if (pairedId != null) {
                val entries = DownloadDatabase.loadJobs(this)
                val paired = (0 until entries.length())
                    .mapNotNull { entries.optJSONObject(it) }
                    .firstOrNull { it.optString("id") == pairedId && MediaParsingUtils.parseStreamState(it) == DownloadState.DONE }
                paired?.let {
                    TrackMerger.merge(this, it.optString("uri"), it.optString("fileName"), result.uri, result.fileName)
                }
            } else {
                null
            }
            if (merged != null) {
                result = result.copy(uri = merged.uri, fileName = merged.fileName)
                if (merged.pairedConsumed) {
                    DownloadDatabase.removeDownload(this, pairedId)
                }
            }

            // The DONE record falls back to the job's stored durationSeconds when the result has
            // no duration.
            DownloadDatabase.updateDownloadRecord(
                this,
                id,
                title.value,
                getString(R.string.status_done),
                uri = result.uri,
                progress = 100,
                fileName = result.fileName,
                mimeType = result.mimeType,
                sizeBytes = result.sizeBytes,
                state = DownloadState.DONE,
                duration = result.duration ?: download.durationSeconds,
                finishedAt = System.currentTimeMillis(),
            )

            val finalStream = download.googlePlayPackage ?: download.rustorePackage
            // Only jobs without a package and flagged toPrivate are handed to MediaUtil. If
            // enqueueDownload returns true, the job's own record is removed.
            savedPrivately = finalStream == null && download.toPrivate &&
                MediaUtil.enqueueDownload(
                    this,
                    result.uri,
                    result.fileName,
                    result.duration ?: download.durationSeconds,
                    result.mimeType,
                    System.currentTimeMillis(),
                )
            if (savedPrivately) {
                DownloadDatabase.removeDownload(this, id)
            }
            val coverBytes = downloader.coverBytes()
            // Cover bytes captured during the download are stored directly; otherwise the cover
            // URL is queued for download. Private and package jobs get no cover.
            if (!savedPrivately && finalStream == null) {
                if (coverBytes != null) {
                    CoverDownloader.storeCover(applicationContext, result.uri, coverBytes)
                } else {
                    job.coverUrl?.let { thumbnailUrl ->
                        CoverDownloader.queueCoverDownload(applicationContext, result.uri, thumbnailUrl, job.referer, job.userAgent)
                    }
                }
            }
            message = if (savedPrivately) getString(R.string.private_download_done) else result.fileName
            completed = true
            // On success the partial folder is no longer needed.
            FileUtils.deleteRecursively(partialFile(id))
        } catch (e: DownloadCancelledException) {
            // A stop that was not a user cancel is recorded as PAUSED, so the job can be resumed
            // later.
            if (DownloadDatabase.findDownloadState(this, id) != DownloadState.CANCELLED) {
                message = getString(R.string.status_paused)
                DownloadDatabase.updateDownloadRecord(
                    this,
                    id,
                    download.title,
                    message,
                    state = DownloadState.PAUSED,
                )
            } else {
                message = getString(R.string.status_cancelled)
            }
        } catch (e: Exception) {
            // A ResolverException supplies its own message resource, arguments and code; other
            // exceptions use the generic text. The FAILED record itself is written later in the
            // finally block.
            if (!controller.isCancelled() && DownloadDatabase.findDownloadState(this, id) != DownloadState.CANCELLED) {
                val reason = if (e is ResolverException) {
                    getString(e.messageRes, *e.formatArgs)
                } else {
                    getString(R.string.error_unknown)
                }
                message = getString(R.string.status_error, reason)
                HedgehogGrabberHelper.logError("download", download.url, e, null)
                failed = true
                errorCode = (e as? ResolverException)?.code
            } else {
                message = getString(R.string.status_cancelled)
            }
        } finally {
            // This cleanup of cancelled jobs is what ACTION_CANCEL relies on when a controller was
            // live.
            if (DownloadDatabase.findDownloadState(this, id) == DownloadState.CANCELLED) {
                FileUtils.deleteRecursively(partialFile(id))
                DownloadDatabase.removeDownload(this, id)
            }
            queue.remove(id)
            tasks.remove(id, controller)
            progressStates.remove(id)
            scheduleUpdate()
            // Record, notification and count changes happen under lock together with the stop
            // decision, so a start command cannot slip in between them.
            synchronized(lock) {
                if (failed && !controller.isCancelled()) {
                    synchronized(DownloadDatabase) {
                        val state = DownloadDatabase.findDownloadState(this, id)
                        // FAILED is written only while the stored state still reports
                        // isUnfinished. The database lock keeps a concurrent requeue from being
                        // overwritten.
                        if (state != null && state.isUnfinished()) {
                            DownloadDatabase.updateDownloadRecord(
                                this,
                                id,
                                download.title,
                                message,
                                progress = -1,
                                state = DownloadState.FAILED,
                                errorCode = errorCode,
                            )
                        }
                    }
                }
                // The notifications setting defaults to on. A notification is shown only for
                // completed non-private jobs or failed ones, never for pauses or cancels.
                if (getSharedPreferences("hedgehog_settings", MODE_PRIVATE).getBoolean("notifications", true) &&
                    (completed && !savedPrivately || failed)
                ) {
                    // Each job gets its own completion notification, kept clear of the foreground id
                    notifications.notify((id.hashCode() and 0x3fffffff) + 1000, buildCompletionNotification(message, completed))
                }
                // The vibration setting defaults to off.
                if (getSharedPreferences("hedgehog_settings", MODE_PRIVATE).getBoolean("vibration", false) &&
                    (completed || failed)
                ) {
                    vibrate()
                }
                activeCount.decrementAndGet()
                // The count is decremented first, so the stop check can see zero once the last job
                // ends.
                if (!stopIfIdle(lastStartId) && !destroyed) updateNotification(true)
            }
        }
    }

    /**
     * Completed jobs get a title with a coloured first character and a split name; failures show
     * the message alone as the title.
     */
    fun buildCompletionNotification(text: String, completed: Boolean): Notification {
        var title: CharSequence = text
        val contentIntent = PendingIntent.getActivity(
            this,
            0,
            Intent(this, HomeActivity::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )
        // Long names are cut after the last separator between characters 24 and 32; the rest goes to the text line
        val parts: Pair<String, String?>? = if (completed) {
            if (text.length > 32) {
                val cut = (24..32).lastOrNull { " ._-".contains(text[it]) }?.let { it + 1 } ?: 32
                Pair(text.substring(0, cut), text.substring(cut))
            } else {
                Pair(text, null)
            }
        } else {
            null
        }
        if (parts != null) {
            // Only the first character of the formatted title is coloured.
            title = SpannableString(getString(R.string.notification_completed_name, parts.first)).apply {
                setSpan(ForegroundColorSpan(Color.rgb(73, 204, 143)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        // Auto-cancel and not ongoing, so a tap opens HomeActivity and dismisses the notification.
        val builder = Notification.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification_hedgehog)
            .setColor(Color.rgb(73, 49, 125))
            .setContentTitle(title)
            .setContentIntent(contentIntent)
            .setOnlyAlertOnce(true)
            .setOngoing(false)
            .setAutoCancel(true)
        // The remainder of the name is set both as the collapsed text and as the expanded big
        // text.
        parts?.second?.let { rest ->
            builder.setContentText(rest)
            builder.setStyle(Notification.BigTextStyle().bigText(rest))
        }
        return builder.build()
    }

    /**
     * Under the controller's lock, an unfinished job is marked paused, its attempts counter is
     * incremented and its open connections are disconnected. The job is also dropped from the
     * controller's queue. The record is set to PAUSED even when there is no live controller.
     */
    fun pauseDownload(id: String, download: DownloadJob) {
        val controller = tasks[id]
        if (controller != null) {
            synchronized(controller.lock) {
                if (!controller.finished) {
                    controller.paused = true
                    controller.attempts++
                    for (connection in controller.connections.values) {
                        connection.disconnect()
                    }
                }
            }
            controller.queue?.remove(controller.id)
        }
        DownloadDatabase.updateDownloadRecord(
            this,
            id,
            download.title,
            getString(app.hedgehog.grabber.R.string.status_paused),
            state = DownloadState.PAUSED,
        )
        progressStates.computeIfPresent(id) { _, state -> state.copy(state = DownloadState.PAUSED, errorMessage = null) }
        scheduleUpdate()
    }

    /**
     * The record and state go back to QUEUED first. Then threads waiting on the controller's lock
     * and on its queue's lock are woken, so a paused job continues.
     */
    fun resumeDownload(id: String, download: DownloadJob) {
        DownloadDatabase.updateDownloadRecord(
            this,
            id,
            download.title,
            getString(app.hedgehog.grabber.R.string.status_queued),
            state = DownloadState.QUEUED,
        )
        progressStates.computeIfPresent(id) { _, state -> state.copy(state = DownloadState.QUEUED, errorMessage = null) }
        scheduleUpdate()

        val controller = tasks[id]
        if (controller != null) {
            synchronized(controller.lock) {
                if (!controller.finished) {
                    controller.paused = false
                    controller.lock.notifyAll()
                }
            }
            controller.queue?.let { responseQueue ->
                synchronized(responseQueue.lock) { responseQueue.lock.notifyAll() }
            }
        }

        synchronized(queue.lock) {
            // For example, with order [a, b, c], resuming c gives [c, a, b]. An id not in the
            // order leaves it unchanged, but waiters are still notified.
            if (queue.order.remove(id)) {
                queue.order.addFirst(id)
            }
            queue.lock.notifyAll()
        }
    }

    /**
     * Returns true only when it stopped the service; callers refresh the notification when it
     * returns false.
     */
    fun stopIfIdle(startId: Int): Boolean {
        synchronized(lock) {
            if (activeCount.get() != 0 || pendingRustoreStarts != 0) return false
            if (foregroundStarted) {
                stopForeground(STOP_FOREGROUND_REMOVE)
                foregroundStarted = false
            }
            // The platform stops the service only if startId is its most recent start id.
            stopSelf(startId)
            return true
        }
    }

    /**
     * Callable from any thread: the non-forced update is posted to the main thread.
     */
    fun scheduleUpdate() {
        mainHandler.post { updateNotification(false) }
    }

    fun updateNotification(force: Boolean) {
        synchronized(lock) {
            if (!foregroundStarted || destroyed) return
            val now = System.currentTimeMillis()
            // Non-forced updates happen at most once per second. For example, after an update at
            // 5000 ms, a call at 5600 is skipped and one at 6000 goes through.
            if (force || now - lastNotifyTime >= 1000L) {
                lastNotifyTime = now
                notifications.notify(NOTIFICATION_ID, DownloadDatabase.buildProgressNotification(this, progressStates.values))
            }
        }
    }

    fun applyParallelLimit() {
        val preferences = getSharedPreferences("hedgehog_settings", MODE_PRIVATE)
        // Defaults to 3 and is clamped to 1 to 8: a stored 12 becomes 8, a stored 0 becomes 1.
        val limit = preferences.getInt("parallel_downloads", 3)
            .coerceIn(1, 8)
        synchronized(queue.lock) {
            queue.limit = limit.coerceAtLeast(1)
            queue.lock.notifyAll()
        }
    }

    /**
     * Each job's partial data lives in its own folder named by the job id under filesDir.
     */
    fun partialFile(id: String) = File(filesDir, "partial-downloads/".plus(id))

    /** The public copy of a download moved into private-media is deleted. */
    fun onPrivateMediaSaved(location: String): RemoveResult {
        FileUtils.deleteQuietly(this, location)
        return RemoveResult.REMOVED
    }

    @Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN")
    private fun Any.notifyAll() = (this as Object).notifyAll()

    /**
     * A 150 ms one-shot vibration at the default amplitude; does nothing when no Vibrator service
     * is available.
     */
    fun vibrate() {
        val vibrator = getSystemService(VIBRATOR_SERVICE) as? Vibrator ?: return
        vibrator.vibrate(VibrationEffect.createOneShot(150, VibrationEffect.DEFAULT_AMPLITUDE))
    }

    companion object {
        const val ACTION_START = "app.hedgehog.grabber.START"
        const val ACTION_RESUME = "app.hedgehog.grabber.RESUME"
        const val ACTION_RUSTORE = "app.hedgehog.grabber.RUSTORE"
        const val ACTION_RESUME_ALL = "app.hedgehog.grabber.RESUME_ALL"
        const val ACTION_PAUSE_ALL = "app.hedgehog.grabber.PAUSE_ALL"
        const val ACTION_CONFIGURE = "app.hedgehog.grabber.CONFIGURE"
        const val ACTION_CANCEL = "app.hedgehog.grabber.CANCEL"
        const val ACTION_PAUSE = "app.hedgehog.grabber.PAUSE"
        const val EXTRA_JOB_ID = "job_id"
        const val CHANNEL_ID = "hedgehog_downloads"
        const val NOTIFICATION_ID = 301

        /**
         * Volatile, so threads outside the main thread see the value set in onCreate and
         * onDestroy.
         */
        @JvmField @Volatile var running = false

        val mainHandler = Handler(Looper.getMainLooper())

        var autoResumeEnabled = false

        /**
         * A copy-on-write set: iterating it sees a snapshot, so listeners may be added or removed
         * while others are being called.
         */
        val listeners = CopyOnWriteArraySet<() -> Unit>()
    }
}
