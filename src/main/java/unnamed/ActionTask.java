/*
 * Runs one of many small, unrelated actions, chosen by an integer kind and applied to a target
 * object and a payload that the creator supplies. run() casts the target and payload to the types
 * that kind expects and does the work. The actions cover media-session player setup, replies to
 * custom commands, network-type detection, PIN checks with lockout, plan and update screens,
 * surface swaps, playlist key cloning and wake-lock release. Some kinds chain to others: kind 8
 * posts a kind 9 task to the PIN prompt's handler, and kind 25 starts a thread that runs kind 26.
 * The kind must match the target and payload types, or the casts throw ClassCastException.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.os.RemoteException;
import android.os.ResultReceiver;
import android.view.Surface;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.media3.exoplayer.ExoPlayer;

import app.hedgehog.grabber.R;
import app.hedgehog.grabber.ui.MainActivity;
import app.hedgehog.grabber.ui.PlaybackService;
import app.hedgehog.grabber.ui.ProActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

public final class ActionTask implements Runnable {
    /**
     * The object the action works on. Its type depends on kind: for example a ControllerHost, a
     * Future, a PinDialog or an Activity.
     */
    public final Object target;
    /**
     * The per-action argument, cast in run() to the type that kind expects. It can be a Runnable,
     * an Intent, a PIN string or a check result.
     */
    public final Object payload;
    /**
     * Chooses the branch in run(). Values 0 to 27 have their own cases; any other value falls to
     * the default branch, which loads a URL into a WebView.
     */
    public final int kind;

    /**
     * Builds a kind 0 task, which only runs the runnable. The controllerInfo argument is not
     * stored.
     */
    public ActionTask(ControllerHost controllerHost, ControllerInfo controllerInfo, Runnable runnable) {
        this.kind = 0;
        this.target = controllerHost;
        this.payload = runnable;
    }

    /**
     * General constructor used by the chained tasks in run(), such as kind 9 after a PIN check and
     * kind 26 for wake-lock release.
     */
    public ActionTask(Object target, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Builds a kind 17 task, which runs the runnable and then always releases the queue.
     */
    public ActionTask(Runnable runnable, SerialTaskQueue releasable) {
        this.kind = 17;
        this.target = releasable;
        this.payload = runnable;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.kind;
        Object payload = this.payload;
        Object target = this.target;
        switch (kind) {
            // getClass() on the host throws NullPointerException when the host is null, so a null
            // host fails before the runnable runs.
            case 0:
                ((ControllerHost) target).getClass();
                ((Runnable) payload).run();
                return;
            case 1:
                // Attaches a new player to the session host. The player and its listener are
                // stored on the host before the callback is told, so code reached from
                // onPlayerChanged already sees the new player.
                ControllerHost controllerHost = (ControllerHost) target;
                PlaybackController controller = (PlaybackController) payload;
                EventHost legacyStub = controllerHost.events;
                controllerHost.player = controller;
                SessionPlayerListener playerListener = new SessionPlayerListener(controllerHost, controller);
                controller.addListener(playerListener);
                controllerHost.playerListener = playerListener;
                try {
                    legacyStub.callback.onPlayerChanged(0, controller);
                } catch (RemoteException e) {
                    Logger.error("MediaSessionImpl", "Exception in using media1 API", e);
                }
                legacyStub.host.compatSession.session.setActive(true);
                // Takes a full snapshot of the player's state. Where a command is not available,
                // that field gets a default instead of a query: an empty metadata, cue list or
                // tracks value, volume 1.0, default audio attributes, device volume 0.
                MediaItemInfo2 mediaItemInfo2 = new MediaItemInfo2(controller.getPlayerError(), 0, controller.createSessionPositionInfo(), controller.createPositionInfo(), controller.createPositionInfo(), 0, controller.getPlaybackParameters(), controller.getRepeatMode(), controller.getShuffleModeEnabled(), controller.getVideoSize(), controller.getTimeline(), 0, controller.isCommandAvailable(18) ? controller.getPlaylistMetadata() : MediaMetadataInfo.EMPTY, controller.isCommandAvailable(22) ? controller.getVolume() : 1.0f, 1.0f, controller.isCommandAvailable(21) ? controller.getAudioAttributes() : AudioAttributesInfo.DEFAULT, 0, controller.isCommandAvailable(28) ? controller.getCurrentCues() : CueList.EMPTY, controller.getDeviceInfo(), controller.isCommandAvailable(23) ? controller.getDeviceVolume() : 0, controller.isDeviceMuted(), controller.getPlayWhenReady(), 1, controller.getPlaybackSuppressionReason(), controller.getPlaybackState(), controller.isPlaying(), controller.isLoading(), controller.getMediaMetadata(), controller.getSeekBackIncrement(), controller.getSeekForwardIncrement(), controller.getMaxSeekToPreviousPosition(), controller.isCommandAvailable(30) ? controller.getCurrentTracks() : TracksInfo.EMPTY, controller.getTrackSelectionParameters());
                controllerHost.itemInfo = mediaItemInfo2;
                // Sent last so the available commands are published once the player, listener and
                // snapshot are all in place.
                controllerHost.onAvailableCommandsChanged(controller.getAvailableCommands());
                return;
            case 2:
                // Waits on the custom command's future, which blocks this thread until it
                // finishes, and always sends exactly one result to the receiver.
                Future future = (Future) target;
                ResultReceiver resultReceiver = (ResultReceiver) payload;
                Bundle3 bundle3;
                try {
                    bundle3 = (Bundle3) future.get();
                    // A future that completes with null is treated as a failure. It raises an
                    // exception here instead of sending a null result.
                    Checks.checkNotNull(bundle3, "SessionResult must not be null");
                } catch (CancellationException cancelled) {
                    Logger.warn("MediaSessionLegacyStub", "Custom command cancelled", cancelled);
                    // A cancelled command replies with result code 1, while execution failures and
                    // interrupts reply with -1. In every case the receiver gets an answer.
                    bundle3 = new Bundle3(1);
                } catch (ExecutionException executionFailure) {
                    Logger.warn("MediaSessionLegacyStub", "Custom command failed", executionFailure);
                    bundle3 = new Bundle3(-1);
                } catch (InterruptedException interrupted) {
                    Logger.warn("MediaSessionLegacyStub", "Custom command failed", interrupted);
                    bundle3 = new Bundle3(-1);
                }
                resultReceiver.send(bundle3.resultCode, bundle3.extras);
                return;
            case 3:
                ControllerHost controllerHost2 = (ControllerHost) target;
                Intent intent = (Intent) payload;
                ControllerInfo currentController = controllerHost2.getCurrentController();
                // Uses the controller that is current for the session if there is one. Otherwise
                // it derives a controller from the intent. A false return from handleMediaButton
                // only logs the intent.
                if (!controllerHost2.handleMediaButton(currentController == null ? ActionHost.getControllerForIntent(intent) : currentController, intent)) {
                    Logger.info("MSessionService", "Ignored unrecognized media button intent.");
                    return;
                }
                return;
            case 4:
                PlaybackService playbackService = (PlaybackService) target;
                MediaNotification mediaNotification = (MediaNotification) payload;
                // Stores the latest notification in the holder the service keeps for it, replacing
                // whatever it held before.
                playbackService.getNotificationHolder(mediaNotification).notification = mediaNotification;
                return;
            // Hands the payload to the consumer in the target.
            case 5:
                ((Consumer) target).accept(payload);
                return;
            case 6:
                NetworkTypeObserver networkTypeObserver = (NetworkTypeObserver) target;
                Context context = (Context) payload;
                // Registers a receiver for connectivity changes. The receiver is created with code
                // 4 and this observer as its owner.
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                context.registerReceiver(new ConnectivityReceiver(networkTypeObserver, 4), intentFilter);
                return;
            case 7:
                // Works out a network-type code from the active connection and passes it to the
                // observer that owns the receiver.
                ConnectivityReceiver connectivityReceiver = (ConnectivityReceiver) target;
                Context context2 = (Context) payload;
                NetworkTypeObserver networkTypeObserver2 = (NetworkTypeObserver) connectivityReceiver.owner;
                ConnectivityManager connectivityManager = (ConnectivityManager) context2.getSystemService("connectivity");
                int networkType = 0;
                NetworkInfo activeNetworkInfo = null;
                boolean stateReadable = false;
                // A missing ConnectivityManager, or a SecurityException while reading it, leaves
                // stateReadable false. In that case the code reported is 0.
                if (connectivityManager != null) {
                    try {
                        activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                        stateReadable = true;
                    } catch (SecurityException unused) {
                        // network state is not readable; the type stays unknown
                    }
                }
                if (stateReadable) {
                    // Having no active network, or one that is not connected, gives code 1,
                    // whatever the connection type is.
                    if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                        networkType = 1;
                    } else {
                        switch (activeNetworkInfo.getType()) {
                            case 0:
                            case 4:
                            case 5:
                                // mobile connections are classified by their subtype
                                switch (activeNetworkInfo.getSubtype()) {
                                    case 1:
                                    case 2:
                                        networkType = 3;
                                        break;
                                    case 3:
                                    case 4:
                                    case 5:
                                    case 6:
                                    case 7:
                                    case 8:
                                    case 9:
                                    case 10:
                                    case 11:
                                    case 12:
                                    case 14:
                                    case 15:
                                    case 17:
                                        networkType = 4;
                                        break;
                                    case 13:
                                        networkType = 5;
                                        break;
                                    case 18:
                                        networkType = 2;
                                        break;
                                    case 20:
                                        // Subtype 20 gives code 9 only on SDK 29 and later. On
                                        // older releases it stays 0, like an unreadable state.
                                        networkType = Build.VERSION.SDK_INT >= 29 ? 9 : 0;
                                        break;
                                    default:
                                        networkType = 6;
                                        break;
                                }
                                break;
                            case 1:
                                networkType = 2;
                                break;
                            case 6:
                                networkType = 5;
                                break;
                            case 9:
                                networkType = 7;
                                break;
                            default:
                                // Connection types not listed above give code 8, and unlisted
                                // mobile subtypes give code 6.
                                networkType = 8;
                                break;
                        }
                    }
                }
                // On SDK 31 and later, code 5 is not reported here. A display-info listener is
                // registered instead, and the observer is not updated with 5 on this path.
                if (Build.VERSION.SDK_INT >= 31 && networkType == 5) {
                    TelephonyCompat.registerDisplayInfoListener(context2, networkTypeObserver2);
                    return;
                }
                networkTypeObserver2.updateNetworkType(networkType);
                return;
            case 8:
                // Checks an entered PIN against the stored PIN data and computes a result. It then
                // posts that result to the prompt's handler as a kind 9 task, so the dialog is
                // updated on the handler's thread.
                PinDialog pinPrompt = (PinDialog) target;
                String pin = (String) payload;
                MediaWatcher pinStore = pinPrompt.lock;
                boolean verifyBeforeChange = pinPrompt.changingPin;
                pinStore.getClass();
                MathUtils checkResult;
                // The check is done under one static lock. Reading, comparing and writing the
                // failure counters happen together, so two checks at once cannot lose an
                // increment.
                synchronized (MediaWatcher.LOCK) {
                    Number storedLockedUntil = pinStore.lockedUntil();
                    // A stored lock time means the PIN is not compared at all, and the failure
                    // count is not raised while the lock holds.
                    if (storedLockedUntil != null) {
                        checkResult = new StillLocked(storedLockedUntil.longValue());
                    } else {
                        if (MediaWatcher.isValid(pin)) {
                            if (pinStore.matches(pin, "salt", "hash", "rounds")) {
                                checkResult = PinMatch.PRIMARY;
                            } else if (!verifyBeforeChange && pinStore.hasDecoy() && pinStore.matches(pin, "decoy_salt", "decoy_hash", "decoy_rounds")) {
                                checkResult = PinMatch.DECOY;
                            } else {
                                checkResult = null;
                            }
                        } else {
                            checkResult = null;
                        }
                        if (checkResult != null) {
                            // Any match resets the stored counters to RESET_VALUES.
                            pinStore.store.putAll((Map) MediaWatcher.RESET_VALUES);
                        } else {
                            String storedFailures = ((SharedPreferences) pinStore.store.prefs).getString("failures", null);
                            int failures;
                            Integer parsedFailures;
                            // A missing or unparseable failure count counts as 0 earlier failures.
                            if (storedFailures != null && (parsedFailures = StringUtils.toIntOrNull(storedFailures)) != null) {
                                failures = parsedFailures;
                            } else {
                                failures = 0;
                            }
                            int attempts = failures + 1;
                            long now = ((Number) pinStore.clock.getValue2()).longValue();
                            Long lockedUntil;
                            if (attempts >= 5) {
                                // lockout doubles with every further failure, capped at 15 minutes
                                long delay = 30000L << MathUtils.clamp(failures - 4, 0, 10);
                                lockedUntil = (delay > 900000L ? 900000L : delay) + now;
                            } else {
                                lockedUntil = null;
                            }
                            Pair3[] entries = new Pair3[3];
                            entries[0] = new Pair3("failures", String.valueOf(attempts));
                            // Below 5 attempts, locked_until is written as null, so no lock is
                            // set.
                            entries[1] = new Pair3("locked_until", lockedUntil != null ? lockedUntil.toString() : null);
                            entries[2] = new Pair3("last_failure", String.valueOf(now));
                            pinStore.store.putAll(MapUtils.mapOf(entries));
                            // For example, 2 stored failures give attempts 3, so 2 attempts are
                            // left. Once attempts pass 5, the count is held at 0.
                            int remaining = 5 - attempts;
                            checkResult = new LockoutState(remaining >= 0 ? remaining : 0, lockedUntil);
                        }
                    }
                }
                pinPrompt.handler.post(new ActionTask(pinPrompt, checkResult, 9));
                return;
            case 9:
                PinDialog pinPrompt2 = (PinDialog) target;
                // Applies a PIN check result to the prompt dialog on the handler's thread. New
                // input is allowed again before anything else happens.
                MathUtils pinCheckResult = (MathUtils) payload;
                Transformer transformer = pinPrompt2.callback;
                pinPrompt2.inputLocked = false;
                DelayedTask delayedTask = pinPrompt2.lockoutTicker;
                Handler handler2 = pinPrompt2.handler;
                Dialog dialog = pinPrompt2.dialog;
                // If the dialog was closed while the check ran, the result is dropped and the
                // callback is not called.
                if (!dialog.isShowing()) {
                    return;
                }
                // A primary match while changing the PIN moves the dialog to the create step.
                // Otherwise the dialog closes and the callback gets false, whereas a decoy match
                // gives true.
                if (pinCheckResult.equals(PinMatch.PRIMARY)) {
                    if (pinPrompt2.changingPin) {
                        pinPrompt2.mode = PinStep.CREATE;
                        pinPrompt2.refreshUi();
                        return;
                    } else {
                        dialog.dismiss();
                        transformer.transform(Boolean.FALSE);
                        return;
                    }
                }
                if (pinCheckResult.equals(PinMatch.DECOY)) {
                    dialog.dismiss();
                    transformer.transform(Boolean.TRUE);
                    return;
                } else {
                    // A wrong PIN clears the entered digits. If the failure set a lock, the
                    // lockout display starts and a ticker is posted to run again after 1000 ms. If
                    // not, the dialog shows how many attempts are left.
                    if (pinCheckResult instanceof LockoutState) {
                        pinPrompt2.entered = "";
                        LockoutState lockoutState = (LockoutState) pinCheckResult;
                        if (lockoutState.lockedUntil != null) {
                            pinPrompt2.refreshLockout();
                            handler2.postDelayed(delayedTask, 1000L);
                        } else {
                            pinPrompt2.statusView.setText(pinPrompt2.activity.getResources().getQuantityString(R.plurals.pin_wrong, lockoutState.attemptsLeft, Integer.valueOf(lockoutState.attemptsLeft)));
                        }
                        pinPrompt2.refreshUi();
                        return;
                    }
                    // Only the four result shapes are expected, and anything else throws.
                    if (!(pinCheckResult instanceof StillLocked)) {
                        throw new IllegalEnumException();
                    }
                    pinPrompt2.refreshLockout();
                    handler2.postDelayed(delayedTask, 1000L);
                    pinPrompt2.refreshUi();
                    return;
                }
            case 10:
                // Passes the decoded bitmap to its image owner through ImageOwner.deliver.
                ImageOwner.deliver((ImageOwner) target, (Bitmap) payload);
                return;
            case 11:
                ProActivity proActivity = (ProActivity) target;
                List list = (List) payload;
                int defaultValue = ProActivity.DEFAULT_VALUE;
                // The result may arrive after the activity has closed, so it is ignored once the
                // activity is finishing or destroyed.
                if (proActivity.isFinishing() || proActivity.isDestroyed()) {
                    return;
                }
                // A null list is stored as the empty list. A plan chosen earlier is kept.
                // Otherwise the first plan is selected, or none if the list is empty or null.
                proActivity.plans = list == null ? EmptyList.INSTANCE : list;
                if (proActivity.selectedPlan == null) {
                    PlanItem planItem = list != null ? (PlanItem) CollectionUtils.firstOrNull(list) : null;
                    proActivity.selectedPlan = planItem != null ? planItem.id : null;
                }
                proActivity.refreshContent();
                return;
            case 12:
                WorkProcessor listenerRegistry = (WorkProcessor) target;
                WorkSpecId registryEvent = (WorkSpecId) payload;
                // Notifies each registered listener of the executed work with false. The loop runs
                // while holding the registry lock, so the list cannot change during it.
                synchronized (listenerRegistry.lock) {
                    for (ExecutionListener registryListener : (ArrayList<ExecutionListener>) listenerRegistry.listeners) {
                        registryListener.onExecuted(registryEvent, false);
                    }
                }
                return;
            // Attaches the player to the video view.
            case 13:
                ((VideoPlayerView) target).setPlayer((ExoPlayer) payload);
                return;
            case 14:
                // Swaps in a new texture and a Surface built on it. Every listener's player is
                // switched to the new surface before the old texture and surface are released, so
                // no player is left drawing to a released surface.
                SurfaceTextureHolder surfaceTextureHolder = (SurfaceTextureHolder) target;
                SurfaceTexture surfaceTexture = (SurfaceTexture) payload;
                SurfaceTexture surfaceTexture2 = surfaceTextureHolder.surfaceTexture;
                Surface surface = surfaceTextureHolder.surface;
                Surface surface2 = new Surface(surfaceTexture);
                surfaceTextureHolder.surfaceTexture = surfaceTexture;
                surfaceTextureHolder.surface = surface2;
                for (ServiceHandle listenerHandle : (CopyOnWriteArrayList<ServiceHandle>) surfaceTextureHolder.listeners) {
                    listenerHandle.player.setSurface(surface2);
                }
                if (surfaceTexture2 != null) {
                    surfaceTexture2.release();
                }
                if (surface != null) {
                    surface.release();
                    return;
                }
                return;
            case 15:
                // Clones playlist entries for new keys. This only applies to a composite key whose
                // base key the tracker already knows and whose new key it does not; the tracker
                // must have been started.
                DigestHolder digestHolder = (DigestHolder) target;
                UriKey uriKey = (UriKey) payload;
                ConnectionHolder trackerRef = ((PreloadConfig) digestHolder.value).ref;
                trackerRef.getClass();
                PlaylistTracker tracker = (PlaylistTracker) trackerRef.value;
                Checks.checkState(tracker.started);
                ImageLoader keyList = uriKey.secondaryValue;
                HashSet knownIds = tracker.knownIds;
                IndexedListIterator listIterator = keyList.listIterator(0);
                while (listIterator.hasNext()) {
                    CompositeKey compositeKey = (CompositeKey) listIterator.next();
                    String baseKey = compositeKey.baseKey;
                    RequestKey requestKey = compositeKey.replacement;
                    String newKey = compositeKey.key;
                    if (knownIds.contains(baseKey) && !knownIds.contains(newKey)) {
                        ParamsBuilder paramsBuilder = new ParamsBuilder(4);
                        ParamsBuilder paramsBuilder2 = new ParamsBuilder(4);
                        List variants = tracker.variants;
                        ImmutableMap immutableMap = requestKey.cookies;
                        // For each variant, the URI for the base key is resolved to a new URI. It
                        // comes from the key's map when the map has an entry for that id;
                        // otherwise it is built by applying the replacement.
                        for (CacheEntry cacheEntry : (List<CacheEntry>) variants) {
                            Uri uri = (Uri) cacheEntry.uris.get(baseKey);
                            String entryId = cacheEntry.key.id;
                            uri.getClass();
                            Uri resolvedUri;
                            if (immutableMap.containsKey(entryId)) {
                                resolvedUri = (Uri) immutableMap.get(entryId);
                                resolvedUri.getClass();
                            } else {
                                resolvedUri = PlaylistTracker.applyReplacement(uri, requestKey).build();
                            }
                            // The resolved and original URIs are added as a pair, so the two lists
                            // stay the same length and keep the same order. The checkState below
                            // relies on this.
                            if (resolvedUri != null) {
                                paramsBuilder.add(resolvedUri);
                                paramsBuilder2.add(uri);
                            }
                        }
                        PlaylistTracker.cloneEntries(compositeKey, tracker.videoRenditions, paramsBuilder, paramsBuilder2);
                        PlaylistTracker.cloneEntries(compositeKey, tracker.audioRenditions, paramsBuilder, paramsBuilder2);
                        PlaylistTracker.cloneEntries(compositeKey, tracker.subtitleRenditions, paramsBuilder, paramsBuilder2);
                        // The new key is recorded, so a later pass with the same key skips it
                        // instead of cloning it again.
                        knownIds.add(newKey);
                        ConnectionHolder listenerRef = tracker.listenerRef;
                        if (listenerRef != null) {
                            ImageLoader resolvedCacheKeys = paramsBuilder.build();
                            ImageLoader spareCacheKeys = paramsBuilder2.build();
                            HashMap selectors = ((SelectorRegistry) listenerRef.value).selectors;
                            Checks.checkState(resolvedCacheKeys.size() == spareCacheKeys.size());
                            // Uses each original URI to find its selector. The selector maps the
                            // new key to the resolved URI and records that URI's entry for the new
                            // key, adding a new entry the first time. The selector is then also
                            // filed under the resolved URI. A missing selector throws at
                            // getClass().
                            for (int index = 0; index < resolvedCacheKeys.size(); index++) {
                                PlaylistSelector playlistSelector = (PlaylistSelector) selectors.get(spareCacheKeys.get(index));
                                playlistSelector.getClass();
                                Uri uri2 = (Uri) resolvedCacheKeys.get(index);
                                playlistSelector.primary.uris.put(newKey, uri2);
                                HashMap selectorEntries = playlistSelector.entries;
                                UriEntry uriEntry = (UriEntry) selectorEntries.get(uri2);
                                if (uriEntry == null) {
                                    selectorEntries.put(uri2, new UriEntry(playlistSelector.owner, uri2, newKey));
                                } else {
                                    uriEntry.keys.add(newKey);
                                }
                                selectors.put(uri2, playlistSelector);
                            }
                        }
                    }
                }
                // After all keys are handled, the refresh interval is taken from the payload's
                // offset and a refresh is scheduled with the constant passed here.
                tracker.refreshMs = uriKey.offset;
                tracker.scheduleRefresh(-9223372036854775807L);
                return;
            // Forwards the work request to the delegate with code 3.
            case 16:
                TaskForwarder taskForwarder = (TaskForwarder) target;
                WorkRequest taskRequest = (WorkRequest) payload;
                ((ClockAdapter) taskForwarder.delegate).dispatch(taskRequest, 3);
                return;
            case 17:
                // The finally block releases the queue even when the runnable throws, so one
                // failing task does not hold up the tasks after it.
                Runnable runnable = (Runnable) payload;
                SerialTaskQueue releasable = (SerialTaskQueue) target;
                try {
                    runnable.run();
                    return;
                } finally {
                    releasable.release();
                }
            case 18:
                // Shows the update dialog with the release info from the payload. Unlike kind 19,
                // this does not check whether the activity is still alive.
                BrowserUtils.showUpdateDialog((MainActivity) target, ((UpdateAvailable) payload).releaseInfo);
                return;
            case 19:
                Activity activity = (Activity) target;
                // Shows the outcome of an update check if the activity is still alive. Available
                // updates open the dialog, three fixed levels each show a message, and any other
                // value throws.
                BaseTag baseTag = (BaseTag) payload;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                if (baseTag instanceof UpdateAvailable) {
                    BrowserUtils.showUpdateDialog(activity, ((UpdateAvailable) baseTag).releaseInfo);
                    return;
                }
                if (baseTag.equals(PriorityConstant.LEVEL_ONE)) {
                    String currentMessage = activity.getString(R.string.update_current);
                    HedgehogGrabberHelper.showMessage(activity, currentMessage);
                    return;
                } else if (baseTag.equals(PriorityConstant.LEVEL_TWO)) {
                    String notGenuineMessage = activity.getString(R.string.update_not_genuine);
                    HedgehogGrabberHelper.showMessage(activity, notGenuineMessage);
                    return;
                } else {
                    if (!baseTag.equals(PriorityConstant.LEVEL_THREE)) {
                        throw new IllegalEnumException();
                    }
                    String unavailableMessage = activity.getString(R.string.update_unavailable);
                    HedgehogGrabberHelper.showMessage(activity, unavailableMessage);
                    return;
                }
            case 20:
                Activity activity2 = (Activity) target;
                // Shows the outcome of an update download. Rate-limited and failed downloads show
                // a message, and a downloaded file is passed to the installer.
                UpdateResult updateResult = (UpdateResult) payload;
                if (activity2.isFinishing() || activity2.isDestroyed()) {
                    return;
                }
                if (updateResult.equals(UpdateStatus.RATE_LIMITED)) {
                    String rateLimitedMessage = activity2.getString(R.string.update_rate_limited);
                    HedgehogGrabberHelper.showMessage(activity2, rateLimitedMessage);
                    return;
                }
                if (updateResult.equals(UpdateStatus.FAILED)) {
                    String failedMessage = activity2.getString(R.string.update_failed);
                    HedgehogGrabberHelper.showMessage(activity2, failedMessage);
                    return;
                } else {
                    if (!(updateResult instanceof UpdateDownloaded)) {
                        throw new IllegalEnumException();
                    }
                    File file = ((UpdateDownloaded) updateResult).apkFile;
                    // When installation cannot start yet, the file is kept and a long toast asks
                    // the user to allow installs.
                    if (MediaUtils.installApk(activity2, file)) {
                        return;
                    }
                    // remembered so the install can be retried once the permission is granted
                    BrowserUtils.storageDir = file;
                    Toast.makeText(activity2, R.string.update_allow_install, 1).show();
                    return;
                }
            case 21:
                SettableFuture future2 = (SettableFuture) target;
                Future inputFuture = (Future) payload;
                // Passes cancellation on. If the output future has been cancelled, the input
                // future is cancelled as well. With false, a task that is already running is not
                // interrupted.
                if (future2.value instanceof Cancellation) {
                    inputFuture.cancel(false);
                }
                return;
            case 22:
                ClockAdapter clockAdapter = (ClockAdapter) target;
                VideoSize videoSize = (VideoSize) payload;
                // Stores the new video size on the player and then sends it to the player's
                // listeners as an event.
                ServiceHandle serviceHandle = (ServiceHandle) clockAdapter.target;
                String deviceInfo = Util.DEVICE_INFO;
                PlayerImpl playerImpl = serviceHandle.player;
                playerImpl.videoSize = videoSize;
                playerImpl.sendEvent(new DispatchConsumer(videoSize));
                return;
            case 23:
                ClockAdapter clockAdapter2 = (ClockAdapter) target;
                DecoderCounters counterSnapshot = (DecoderCounters) payload;
                // Taking and releasing the counters' lock makes writes that other threads made
                // under the same lock visible here, before the counters are reported.
                synchronized (counterSnapshot) {
                }
                ServiceHandle serviceHandle2 = (ServiceHandle) clockAdapter2.target;
                String deviceInfo2 = Util.DEVICE_INFO;
                AnalyticsCollector analyticsCollector = serviceHandle2.player.analytics;
                // Reports the counters with event code 1020, stamped with the time of the period
                // that is current now.
                PlaybackPositionInfo eventTime = analyticsCollector.createEventTime((Item2) analyticsCollector.periodTracker.currentPeriod);
                analyticsCollector.sendEvent(eventTime, 1020, new DispatchAdapter(eventTime, counterSnapshot));
                return;
            case 24:
                ClockAdapter clockAdapter3 = (ClockAdapter) target;
                NamedValues intRange = (NamedValues) payload;
                ServiceHandle serviceHandle3 = (ServiceHandle) clockAdapter3.target;
                String deviceInfo3 = Util.DEVICE_INFO;
                // Replaces the player's cue output state with the payload.
                MultiTypeHolder.replaceState(serviceHandle3.player.cueOutput, intRange);
                return;
            case 25:
                ThrottledUpdater throttledUpdater = (ThrottledUpdater) target;
                AtomicBoolean atomicBoolean = (AtomicBoolean) payload;
                ClockAdapter clockAdapter4 = (ClockAdapter) throttledUpdater.context;
                clockAdapter4.getClass();
                // Wake-lock release is done on its own thread, and only when the flag is set at
                // the time this task runs.
                if (atomicBoolean.get()) {
                    new Thread(new ActionTask(clockAdapter4, atomicBoolean, 26), "ExoPlayer:WakeLockManager").start();
                    return;
                }
                return;
            case 26:
                ClockAdapter clockAdapter5 = (ClockAdapter) target;
                AtomicBoolean atomicBoolean2 = (AtomicBoolean) payload;
                // The flag is checked again while holding the adapter's monitor, because it may
                // have changed between posting and running. A null wake lock is skipped.
                synchronized (clockAdapter5) {
                    if (atomicBoolean2.get()) {
                        PowerManager.WakeLock wakeLock = (PowerManager.WakeLock) clockAdapter5.target;
                        if (wakeLock != null) {
                            wakeLock.release();
                        }
                    }
                }
                return;
            case 27:
                BaseWebLoginActivity baseWebLoginActivity = (BaseWebLoginActivity) target;
                String message = (String) payload;
                // Once the login activity is destroyed, nothing is shown and no result is set.
                if (baseWebLoginActivity.isDestroyed()) {
                    return;
                }
                // Shows the rewritten message, then finishes the activity with result code -1.
                Toast.makeText(baseWebLoginActivity, baseWebLoginActivity.rewriteUrl(message), 0).show();
                baseWebLoginActivity.setResult(-1);
                baseWebLoginActivity.finish();
                return;
            // Every kind not handled above ends up here, so any such kind must be given a WebView
            // target and a URL string.
            default:
                ((WebView) target).loadUrl((String) payload);
                return;
        }
    }
}
