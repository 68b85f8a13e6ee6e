/*
 * Runs one of thirty small jobs, chosen by the integer kind given at construction. Each job casts
 * the stored owner and argument to the types it expects. Some jobs hand follow-up work to another
 * thread: kind 4 posts kind 5 on a Handler, kind 26 posts kind 27 to a screen's handler, kind 6
 * posts a StateTask, and kind 19 returns its result through runOnUiThread. The remaining kinds
 * forward events, apply queued state, or update player, playlist, media-library and metrics
 * objects.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.AudioRouting;
import android.media.MediaMetadataRetriever;
import android.media.metrics.NetworkEvent;
import android.media.metrics.PlaybackErrorEvent;
import android.media.metrics.PlaybackMetrics;
import android.media.metrics.PlaybackStateEvent;
import android.media.metrics.TrackChangeEvent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.PopupWindow;

import app.hedgehog.grabber.R;
import app.hedgehog.grabber.ui.BrowserActivity;
import app.hedgehog.grabber.ui.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;

public final class DelayedHideTask implements Runnable {
    /**
     * Selects the branch that run takes. Each value fixes the runtime types that owner and
     * argument must have, and a mismatch fails with ClassCastException at the cast.
     */
    public final int kind;
    public final Object owner;
    public final Object argument;

    public DelayedHideTask(Object owner, Object argument, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.argument = argument;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object payload = this.argument;
        Object subject = this.owner;
        // Default position handed to updateState by kind 16 whenever no position is derived; kind
        // 17 passes the same value to flush.
        long positionMs = -9223372036854775807L;
        // Loop counter, used only by kind 7.
        int index = 0;
        switch (kind) {
            case 0:
                PopupWindow popupWindow = (PopupWindow) subject;
                TooltipHelper popupHelper = (TooltipHelper) payload;
                // The popup is dismissed only while it is still showing and its helper's activity
                // is not finishing; otherwise the task does nothing.
                if (popupWindow.isShowing() && !popupHelper.activity.isFinishing()) {
                    popupWindow.dismiss();
                    return;
                } else {
                    return;
                }
            case 1:
                // The static AudioManager is stored before the latch opens, so any thread released
                // by the latch already sees the field set.
                AudioState.audioManager = (AudioManager) ((Context) subject).getSystemService("audio");
                ((OneShotLatch) payload).open();
                return;
            case 2:
                ClockAdapter relay = (ClockAdapter) subject;
                // The empty synchronized block acquires and releases the counters' monitor, which
                // by the memory model makes writes made under that lock visible to this thread
                // before the event is sent.
                synchronized ((DecoderCounters) payload) {
                }
                ServiceHandle playerCallback = (ServiceHandle) relay.target;
                String appName = Util.DEVICE_INFO;
                AnalyticsCollector reporter = playerCallback.player.analytics;
                // Sends event code 1013, stamped with the event time of the tracker's current
                // period, to the analytics collector.
                reporter.sendEvent(reporter.createEventTime((Item2) reporter.periodTracker.currentPeriod), 1013, new ListenerEvent(3));
                return;
            case 3:
                ClockAdapter relay2 = (ClockAdapter) subject;
                ActionSink event = (ActionSink) payload;
                ServiceHandle playerCallback2 = (ServiceHandle) relay2.target;
                String appName2 = Util.DEVICE_INFO;
                playerCallback2.player.sendEvent(event);
                return;
            case 4:
                ApkDownloader routingListener = (ApkDownloader) subject;
                AudioDeviceInfo routedDevice = ((AudioRouting) payload).getRoutedDevice();
                // Kind 5 is posted on the Handler held in third only when a routed device exists;
                // a null device ends the task with nothing posted.
                if (routedDevice != null) {
                    ((Handler) routingListener.third).post(new DelayedHideTask((Object) routingListener, (Object) routedDevice, 5));
                    return;
                } else {
                    return;
                }
            case 5:
                ApkDownloader routingListener2 = (ApkDownloader) subject;
                AudioDeviceInfo audioDeviceInfo = (AudioDeviceInfo) payload;
                AudioRoutingListener audioCallback = (AudioRoutingListener) routingListener2.fourth;
                // Capabilities are recomputed only when a callback is registered, a tracker
                // exists, and the device differs from the last one recorded, so repeated reports
                // of the same device cause no work.
                if (audioCallback != null) {
                    AudioSinkHost sinkHost = (AudioSinkHost) ((ConnectionHolder) routingListener2.second).value;
                    AudioCapabilityTracker tracker = sinkHost.capabilityTracker;
                    if (tracker == null) {
                        return;
                    }
                    if (!audioDeviceInfo.equals((AudioDeviceInfo) tracker.routedDevice)) {
                        tracker.routedDevice = audioDeviceInfo;
                        Context context = (Context) tracker.context;
                        AudioAttributesHolder attributes = (AudioAttributesHolder) tracker.attributes;
                        List devices = tracker.currentDevices();
                        AudioOutputCapabilities table = AudioFormats.defaultTable;
                        // registerReceiver with a null receiver only returns the current sticky
                        // HDMI plug intent, which is combined with the attributes, the new device
                        // and the current device list to rebuild the capabilities.
                        tracker.update(AudioFormats.fromIntent(context, context.registerReceiver(null, new IntentFilter("android.media.action.HDMI_AUDIO_PLUG")), attributes, audioDeviceInfo, devices));
                        return;
                    }
                    return;
                }
                return;
            case 6:
                StateHolder stateHolder = (StateHolder) subject;
                // The function receives the current state and its result replaces that state
                // before any notification is sent.
                Object newState = ((ValueFunction) payload).apply(stateHolder.state);
                stateHolder.state = newState;
                StateTask stateTask = new StateTask(stateHolder, newState, 1);
                MessageDispatcher handlerWrapper = (MessageDispatcher) stateHolder.handlerWrapper;
                // The StateTask is posted only while the handler's looper thread is still alive;
                // after that thread ends, the state still changes but no notification is posted.
                if (handlerWrapper.handler.getLooper().getThread().isAlive()) {
                    handlerWrapper.post(stateTask);
                    return;
                }
                return;
            case 7:
                BrowserActivity browserActivity = (BrowserActivity) subject;
                Set<String> keepNames = (Set) payload;
                Set loginErrors = BrowserActivity.loginErrorIds;
                File cacheDir = browserActivity.getCacheDir();
                // listFiles returns null when the tab_previews directory is missing or cannot be
                // read, and in that case nothing is deleted.
                File[] listFiles = new File(cacheDir, "tab_previews").listFiles();
                if (listFiles != null) {
                    ArrayList arrayList = new ArrayList();
                    int length = listFiles.length;
                    while (index < length) {
                        File file = listFiles[index];
                        if (!keepNames.contains(file.getName())) {
                            arrayList.add(file);
                        }
                        index++;
                    }
                    // Matching files are collected first and deleted afterwards; the result of
                    // each delete is not checked, so a file that cannot be removed is silently
                    // left in place.
                    Iterator it = arrayList.iterator();
                    while (it.hasNext()) {
                        ((File) it.next()).delete();
                    }
                    return;
                }
                return;
            case 8:
                BrowserTab2 tab = (BrowserTab2) subject;
                BrowserActivity browserActivity2 = (BrowserActivity) payload;
                Set loginErrors2 = BrowserActivity.loginErrorIds;
                // A preview is captured only when the tab is still the current tab by the time
                // this task runs.
                if (tab == browserActivity2.getCurrentTab()) {
                    browserActivity2.capturePreview(tab, new FeatureFlagSupplier(2));
                    return;
                }
                return;
            case 9:
                WorkLauncher workHandle = (WorkLauncher) subject;
                String idString = ((UUID) payload).toString();
                PlayerUtils.requireNotNullNamed(idString, "toString(...)");
                Comparators.cancelWork(workHandle, idString);
                return;
            case 10:
                PendingFlag pendingFlag = (PendingFlag) subject;
                Refresher refresher = (Refresher) payload;
                // scheduled is cleared before refresh is called, so the flag already reads false
                // while refresh executes.
                pendingFlag.scheduled = false;
                refresher.refresh();
                return;
            case 11:
                ((ListenerOwner) subject).consume((ClientSession) payload);
                return;
            case 12:
                List listeners = (List) subject;
                Snapshot snapshot = (Snapshot) payload;
                // Each listener receives the snapshot value, in list order; a listener that throws
                // stops delivery to the listeners after it.
                for (SnapshotListener listener : (Iterable<SnapshotListener>) listeners) {
                    listener.onSnapshot(snapshot.value);
                }
                return;
            case 13:
                SessionReference sessionRef = (SessionReference) subject;
                Format format = (Format) payload;
                SessionManager manager = sessionRef.manager;
                // A session is acquired only while the manager has a nonzero prepare count and
                // this reference has not been released; otherwise the reference stays without a
                // session.
                if (manager.prepareCount != 0 && !sessionRef.released) {
                    Looper looper = manager.playbackLooper;
                    // getClass throws NullPointerException if the manager has no playback looper,
                    // before acquire is called.
                    looper.getClass();
                    sessionRef.session = manager.acquire(looper, sessionRef.eventDispatcher, format, false);
                    manager.references.add(sessionRef);
                    return;
                }
                return;
            case 14:
                PlaylistBundle refreshTask = (PlaylistBundle) subject;
                Uri uri = (Uri) payload;
                refreshTask.pending = false;
                // pending is always cleared, but the load runs only for the parent's primary
                // bundle or when the refresh was forced.
                if (refreshTask.id.equals(refreshTask.parent.primaryId) || refreshTask.forced) {
                    refreshTask.load(uri);
                    return;
                }
                return;
            case 15:
                ((ListenerOwner) ((ClockAdapter) subject).target).listener.onEvent((VideoSize) payload);
                return;
            case 16:
                PlayerCore player = (PlayerCore) subject;
                PlaybackUpdate update = (PlaybackUpdate) payload;
                // Each update acknowledges some operations. The new state is applied only when no
                // acknowledgements remain outstanding: with 3 pending, an update carrying 2 leaves
                // 1 and is skipped, and the next update carrying 1 reaches 0 and is applied.
                int remainingAcks = player.pendingOperationAcks - update.operationAcks;
                player.pendingOperationAcks = remainingAcks;
                boolean changed = true;
                // A discontinuity flag set by a skipped update is kept, so it is applied together
                // with a later update that brings the count to zero.
                if (update.positionDiscontinuity) {
                    player.pendingDiscontinuityReason = update.discontinuityReason;
                    player.hasPendingDiscontinuity = true;
                }
                if (remainingAcks == 0) {
                    Timeline newTimeline = ((PlaybackSnapshot) update.info).timeline;
                    int windowIndex = -1;
                    // Going from a non-empty timeline to an empty one resets the masking window to
                    // -1 and the masking position to 0.
                    if (!player.playbackState.timeline.isEmpty() && newTimeline.isEmpty()) {
                        player.maskingWindowIndex = -1;
                        player.maskingPositionMs = 0L;
                    }
                    if (!newTimeline.isEmpty()) {
                        List timelines = Arrays.asList(((CompositeTimeline) newTimeline).children);
                        // The composite timeline must have exactly one child per source holder,
                        // and each holder takes the child at its own index.
                        PlayerUtils.checkState(timelines.size() == player.holders.size());
                        for (int i6 = 0; i6 < timelines.size(); i6++) {
                            ((SourceHolder) player.holders.get(i6)).timeline = (Timeline) timelines.get(i6);
                        }
                    }
                    if (player.hasPendingDiscontinuity) {
                        boolean bothEmpty = ((PlaybackSnapshot) update.info).timeline.isEmpty() && player.playbackState.timeline.isEmpty();
                        boolean samePeriod = ((PlaybackSnapshot) update.info).periodId.equals(player.playbackState.periodId);
                        boolean samePosition = ((PlaybackSnapshot) update.info).requestedPosition == player.playbackState.startPosition;
                        // The discontinuity is dropped when both timelines are empty, or when the
                        // period is unchanged and the requested position equals the previous start
                        // position.
                        if (bothEmpty || samePeriod && samePosition) {
                            changed = false;
                        }
                        if (changed) {
                            windowIndex = player.currentWindowIndex();
                            // For a non-ad period in a non-empty timeline, the period's offset in
                            // its window is added: a requested 5000 with positionInWindowUs 2000
                            // yields 7000. Otherwise the requested position is used as is.
                            if (!newTimeline.isEmpty() && !((PlaybackSnapshot) update.info).periodId.isAd()) {
                                PlaybackSnapshot info = (PlaybackSnapshot) update.info;
                                Item2 periodId = info.periodId;
                                long requested = info.requestedPosition;
                                Object uid = periodId.periodUid;
                                Period period = player.period;
                                newTimeline.getPeriodByUid(uid, period);
                                positionMs = requested + period.positionInWindowUs;
                            } else {
                                positionMs = ((PlaybackSnapshot) update.info).requestedPosition;
                            }
                        }
                    } else {
                        // With no pending discontinuity, the update is reported as unchanged, with
                        // the default position.
                        positionMs = -9223372036854775807L;
                        changed = false;
                    }
                    // The flag is cleared before updateState so that the next batch starts fresh,
                    // and reason 1 is passed with the current discontinuity reason.
                    player.hasPendingDiscontinuity = false;
                    player.updateState((PlaybackSnapshot) update.info, 1, changed, player.pendingDiscontinuityReason, positionMs, windowIndex, false);
                    return;
                }
                return;
            case 17:
                PreloadSession session = (PreloadSession) subject;
                String key = (String) payload;
                // Requires an active session, then drops the key from the pending set and flushes
                // with the default position only if a listener is attached.
                PlayerUtils.checkState(session.active);
                session.pending.remove(key);
                if (session.listener != null) {
                    session.flush(-9223372036854775807L);
                    return;
                }
                return;
            case 18:
                ConnectionHolder holder = ((PlaylistCallback) subject).holder;
                Uri itemUri = ((PlaylistItem) payload).uri;
                PlaylistBundle bundle = (PlaylistBundle) ((PlaylistTracker) holder.value).state.bundles.get(itemUri);
                // A URI with no tracked bundle is ignored; a known one gets a forced refresh.
                if (bundle != null) {
                    PlaylistBundle.refresh(bundle, itemUri, true);
                    return;
                }
                return;
            case 19:
                MainActivity mainActivity = (MainActivity) subject;
                String uriString = (String) payload;
                Uri parse = Uri.parse(uriString);
                String displayName = null;
                Long size = null;
                try {
                    // Display name and size are read from the content resolver; when no row comes
                    // back, both stay null.
                    Cursor cursor = mainActivity.getContentResolver().query(parse, new String[]{"_display_name", "_size"}, null, null, null);
                    if (cursor != null) {
                        try {
                            if (cursor.moveToFirst()) {
                                displayName = cursor.getString(0);
                                long rawSize = cursor.getLong(1);
                                // A size of 0 or less is treated as unknown and left null.
                                if (rawSize > 0) {
                                    size = Long.valueOf(rawSize);
                                }
                            }
                        } catch (Throwable th) {
                            // On the failure path the cursor is closed with the original throwable
                            // before that throwable is rethrown; the normal path closes it below.
                            try {
                                throw th;
                            } catch (Throwable th2) {
                                Closeables.closeFinally(cursor, th);
                                throw th2;
                            }
                        }
                        cursor.close();
                    }
                } catch (Throwable th3) {
                    // Any failure in the query is caught and its failure result discarded, so the
                    // name and size keep whatever had been read before the failure and the
                    // metadata probe still runs.
                    ResultUtils.createFailure(th3);
                }
                ExecutorService probeExecutor = MediaProbe.EXECUTOR;
                PlayerUtils.requireNotNull(parse);
                Object probeResult;
                try {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    try {
                        retriever.setDataSource(mainActivity, parse);
                        String durationText = retriever.extractMetadata(9);
                        Number durationRaw = durationText != null ? StringUtils.toLongOrNull(durationText) : null;
                        if (durationRaw != null && durationRaw.longValue() < 0) {
                            durationRaw = null;
                        }
                        // Rounds to the nearest unit of 1000 by adding 500 before dividing: 1499
                        // gives 1 and 1500 gives 2. Negative or unparsable text has already become
                        // null.
                        Long durationSeconds = durationRaw != null ? Long.valueOf((durationRaw.longValue() + 500) / 1000) : null;
                        String heightText = retriever.extractMetadata(19);
                        Integer height = heightText != null ? StringUtils.toIntOrNull(heightText) : null;
                        // Heights of 0 or below are discarded, and a valid height is kept only as
                        // its decimal text label.
                        if (height != null && height.intValue() <= 0) {
                            height = null;
                        }
                        String hasAudioText = null;
                        String heightLabel = height != null ? String.valueOf(height.intValue()) : null;
                        String widthText = retriever.extractMetadata(18);
                        Integer width = widthText != null ? StringUtils.toIntOrNull(widthText) : null;
                        if (width == null || width.intValue() <= 0) {
                            width = null;
                        }
                        String hasAudioRaw = retriever.extractMetadata(16);
                        if (hasAudioRaw != null) {
                            Locale locale = Locale.ROOT;
                            PlayerUtils.requireNotNullNamed(locale, "ROOT");
                            hasAudioText = hasAudioRaw.toLowerCase(locale);
                            PlayerUtils.requireNotNullNamed(hasAudioText, "toLowerCase(...)");
                        }
                        // The flag text is lowercased with Locale.ROOT, so "YES" maps to TRUE and
                        // "No" to FALSE; any other text or a missing value gives null.
                        Boolean hasAudio = PlayerUtils.equalsNullable(hasAudioText, "yes") ? Boolean.TRUE : PlayerUtils.equalsNullable(hasAudioText, "no") ? Boolean.FALSE : null;
                        probeResult = new MediaDetails(heightLabel, durationSeconds, hasAudio, width);
                    } finally {
                        // The retriever is released whether or not extraction succeeds.
                        retriever.release();
                    }
                } catch (Throwable th4) {
                    probeResult = ResultUtils.createFailure(th4);
                }
                // Any probe failure leaves details null, so the preview still carries the name and
                // size with a null height label and duration.
                MediaDetails details = (MediaDetails) (probeResult instanceof Failure2 ? null : probeResult);
                PreviewInfo fileInfo = new PreviewInfo(displayName, details != null ? details.heightLabel : null, size, details != null ? details.durationSeconds : null);
                // The assembled preview and the original URI text are returned to the activity
                // through runOnUiThread.
                mainActivity.runOnUiThread(new TaskRunner(17, mainActivity, uriString, fileInfo));
                return;
            case 20:
                Request request = (Request) subject;
                // A cancelled request is skipped without calling the handler.
                if (!request.cancelled) {
                    ((RequestHandler) payload).execute(request);
                    return;
                }
                return;
            case 21:
                // Kinds 21 to 25 each forward one platform metrics event type to the matching
                // MetricsReporter helper.
                MetricsReporter.reportTrackChange((MetricsReporter) subject, (TrackChangeEvent) payload);
                return;
            case 22:
                MetricsReporter.reportNetwork((MetricsReporter) subject, (NetworkEvent) payload);
                return;
            case 23:
                MetricsReporter.reportError((MetricsReporter) subject, (PlaybackErrorEvent) payload);
                return;
            case 24:
                MetricsReporter.reportMetrics((MetricsReporter) subject, (PlaybackMetrics) payload);
                return;
            case 25:
                MetricsReporter.reportState((MetricsReporter) subject, (PlaybackStateEvent) payload);
                return;
            case 26:
                MediaLibraryPanel screen = (MediaLibraryPanel) subject;
                Context context2 = (Context) payload;
                Object loadResult;
                try {
                    PlayerUtils.requireNotNull(context2);
                    loadResult = MediaUtilKt.loadDownloadedItems(context2);
                } catch (Throwable th5) {
                    loadResult = ResultUtils.createFailure(th5);
                }
                // A loading failure is turned into a null listing instead of being thrown.
                if (loadResult instanceof Failure2) {
                    loadResult = null;
                }
                MediaListing downloaded = (MediaListing) loadResult;
                // The result, possibly null, is handed to kind 27 on the screen's handler.
                screen.handler.post(new DelayedHideTask((Object) screen, (Object) downloaded, 27));
                return;
            case 27:
                MediaLibraryPanel screen2 = (MediaLibraryPanel) subject;
                MediaListing downloaded2 = (MediaListing) payload;
                // loading is cleared even when the screen is closed; nothing else changes in that
                // case.
                screen2.loading = false;
                if (!screen2.closed) {
                    // A null listing keeps the previous files and folder problem, but the screen
                    // is still marked scanned and refreshed.
                    if (downloaded2 != null) {
                        screen2.files = downloaded2.items;
                        screen2.folderProblem = downloaded2.error;
                    }
                    screen2.scanned = true;
                    screen2.refresh();
                    // A reload requested while loading was in progress runs now, with the flag
                    // cleared first so that the reload starts without a request still pending.
                    if (screen2.reloadRequested) {
                        screen2.reloadRequested = false;
                        screen2.reload();
                        return;
                    }
                    return;
                }
                return;
            case 28:
                MediaLibraryPanel screen3 = (MediaLibraryPanel) subject;
                List<Entry> entries = (List) payload;
                // Private entries are applied only while the screen is open and ListModeHolder
                // reports unlocked.
                if (!screen3.closed && ListModeHolder.isUnlocked()) {
                    int capacity = MapUtils.mapCapacity(ListUtils.sizeOrDefault(entries));
                    // The map is created with a capacity of at least 16 and keeps entries in list
                    // order.
                    LinkedHashMap linkedHashMap = new LinkedHashMap(capacity >= 16 ? capacity : 16);
                    for (Entry entry : entries) {
                        // Keys are the entry id prefixed with "vault|", so id "a1" becomes
                        // "vault|a1"; a repeated id replaces the earlier map value, while the row
                        // list below keeps both.
                        linkedHashMap.put("vault|".concat(entry.id), entry);
                    }
                    screen3.privateEntries = linkedHashMap;
                    ArrayList rows = new ArrayList(ListUtils.sizeOrDefault(entries));
                    for (Entry entry2 : entries) {
                        rows.add(screen3.toMediaEntry(entry2));
                    }
                    screen3.privateFiles = rows;
                    screen3.refreshPrivate();
                    return;
                }
                return;
            // Any kind not matched above lands here, including 29 and above and negative values,
            // and opens the intent if the screen is still open.
            default:
                MediaLibraryPanel screen4 = (MediaLibraryPanel) subject;
                Intent intent = (Intent) payload;
                if (!screen4.closed) {
                    try {
                        screen4.activity.startActivity(intent);
                        return;
                    } catch (SecurityException unused) {
                        // Only a SecurityException is turned into the file-unavailable toast;
                        // other exceptions from startActivity propagate.
                        screen4.toast(R.string.file_unavailable);
                        return;
                    }
                }
                return;
        }
    }
}
