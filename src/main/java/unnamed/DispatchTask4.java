/*
 * A Runnable that carries a mode number, an int token and three untyped object slots, and run()
 * switches on the mode to cast those slots and perform one of twelve unrelated callbacks for the
 * browser, main, player, media-session, library, payment and stream-player screens. The caller's
 * choice of constructor decides which argument lands in which slot, so the mode given must match
 * the casts its branch performs. Several branches compare the token with a current value held by
 * the target screen and silently drop the work when it no longer matches or the activity is
 * finishing or destroyed. Mode 2 and the default branch block the calling thread (waiting on host
 * probes, database lookup and stream resolution) and hand their outcome to the UI thread through
 * runOnUiThread or the activity's main handler.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.IBinder;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.hedgehog.grabber.R;
import app.hedgehog.grabber.ui.BrowserActivity;
import app.hedgehog.grabber.ui.MainActivity;
import app.hedgehog.grabber.ui.MediaPlayerActivity;
import app.hedgehog.grabber.ui.ProActivity;
import app.hedgehog.grabber.ui.StreamPlayerActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

public final class DispatchTask4 implements Runnable {
    /**
     * Selects the branch in run(): values 0 through 10 have their own case and any other value
     * falls to the default stream-resolution branch.
     */
    public final int mode;
    /**
     * Meaning depends on the mode: a found-video count in mode 0, a value checked against the
     * current button, thumbnail or entry-load token in modes 1, 3, 5 and 6, an offset in mode 7, a
     * code forwarded in modes 8 and 9, and a request token in the default branch.
     */
    public final int token;
    public final Object target;
    public final Object payload;
    public final Object extra;

    /**
     * The four generic constructors store the same five fields and differ only in parameter order;
     * run() never checks that the slot types fit the chosen mode.
     */
    public DispatchTask4(int token, MediaPlayerActivity target, Object payload, Object extra, int mode) {
        this.mode = mode;
        this.token = token;
        this.target = target;
        this.payload = payload;
        this.extra = extra;
    }

    public DispatchTask4(Object target, Object payload, int token, Object extra, int mode) {
        this.mode = mode;
        this.target = target;
        this.payload = payload;
        this.token = token;
        this.extra = extra;
    }

    public DispatchTask4(Object target, Object payload, Object extra, int token, int mode) {
        this.mode = mode;
        this.target = target;
        this.payload = payload;
        this.extra = extra;
        this.token = token;
    }

    public DispatchTask4(Object target, int token, Object payload, Object extra, int mode) {
        this.mode = mode;
        this.target = target;
        this.token = token;
        this.payload = payload;
        this.extra = extra;
    }

    /**
     * Fixes the mode at 1 and places the activity in extra, the list in payload and the tab in
     * target, which are the casts case 1 performs.
     */
    public DispatchTask4(BrowserActivity activity, int token, ArrayList list, BrowserTab2 tab) {
        this.mode = 1;
        this.extra = activity;
        this.token = token;
        this.payload = list;
        this.target = tab;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        // Only mode 2 uses hostsReachable and only mode 8 uses sessionHandler; their initial
        // values matter when those branches find nothing.
        boolean hostsReachable = false;
        SessionHandler sessionHandler = null;
        int token = this.token;
        Object extra = this.extra;
        Object payload = this.payload;
        Object target = this.target;
        switch (mode) {
            case 0:
                final BrowserTab2 browserTab = (BrowserTab2) target;
                String trackedUrl = (String) payload;
                final BrowserActivity browserActivity = (BrowserActivity) extra;
                final Set<String> loginErrorIds = BrowserActivity.loginErrorIds;
                // The count is stored only if the tab still queues this url and the activity is
                // alive, so a result that arrives after the url left the queue is dropped.
                if (browserTab.mediaQueue.contains(trackedUrl) && !browserActivity.isDestroyed()) {
                    Integer foundCount = Integer.valueOf(token);
                    LinkedHashMap videoCounts = browserTab.videoCounts;
                    videoCounts.put(trackedUrl, foundCount);
                    browserActivity.updateFoundButton(browserTab);
                    return;
                }
                return;
            case 1:
                final BrowserActivity browserActivity2 = (BrowserActivity) extra;
                final ArrayList foundItems = (ArrayList) payload;
                final BrowserTab2 browserTab2 = (BrowserTab2) target;
                StreamHolder foundButton = browserActivity2.foundButton;
                if (foundButton == null) {
                    PlayerUtils.throwUninitialized("foundButton");
                    throw null;
                }
                // A token that no longer matches the found button's type marks this result as
                // stale, and nothing is updated.
                if (foundButton.matchesType(token) && !browserActivity2.isFinishing() && !browserActivity2.isDestroyed()) {
                    StreamHolder foundButton2 = browserActivity2.foundButton;
                    if (foundButton2 == null) {
                        PlayerUtils.throwUninitialized("foundButton");
                        throw null;
                    }
                    foundButton2.reset();
                    // Group the found choices by their url
                    LinkedHashMap<String, List<Object>> urlGroups = new LinkedHashMap<>();
                    Iterator iterator = foundItems.iterator();
                    while (iterator.hasNext()) {
                        Object next = iterator.next();
                        String choiceUrl = ((Choice) next).url;
                        List<Object> group = urlGroups.get(choiceUrl);
                        if (group == null) {
                            group = new ArrayList<>();
                            urlGroups.put(choiceUrl, group);
                        }
                        group.add(next);
                    }
                    // Each url maps to the number of choices that share it, in first-seen order;
                    // for items with urls a, a, b the tab gets a→2 and b→1.
                    for (Map.Entry<String, List<Object>> entry : urlGroups.entrySet()) {
                        String groupUrl = entry.getKey();
                        int groupSize = entry.getValue().size();
                        LinkedHashMap tabVideoCounts = browserTab2.videoCounts;
                        tabVideoCounts.put(groupUrl, Integer.valueOf(groupSize));
                    }
                    // Holds the total number of choices, 3 in the example above, not the number of
                    // distinct urls.
                    browserTab2.quality = foundItems.size();
                    browserActivity2.updateFoundButton(browserTab2);
                    // The chooser receives the full ungrouped list.
                    browserActivity2.showVideoChooser(foundItems);
                    return;
                }
                return;
            case 2:
                final List<String> targetHosts = (List) target;
                final String pageUrl = (String) payload;
                final MainActivity mainActivity = (MainActivity) extra;
                List emptyList = EmptyList.INSTANCE;
                // Each host gets its own FutureTask on a separate daemon thread, so all probes run
                // at once and none keeps the process alive.
                ArrayList<FutureTask> probes = new ArrayList<>(ListUtils.sizeOrDefault(targetHosts));
                for (final String host : targetHosts) {
                    FutureTask futureTask = new FutureTask(new HostCheck(host, 0));
                    Thread thread = new Thread(futureTask, "HostProbe");
                    thread.setDaemon(true);
                    thread.start();
                    probes.add(futureTask);
                }
                long startNanos = System.nanoTime();
                TimeUnit timeUnit = TimeUnit.MILLISECONDS;
                // The deadline is fixed once, five seconds after this point, rather than five
                // seconds per probe.
                long deadline = timeUnit.toNanos(5000L) + startNanos;
                // All probes share one deadline; the first failed or timed-out probe ends the wait
                hostsReachable = true;
                for (FutureTask probe : probes) {
                    boolean reachable = false;
                    try {
                        // Later probes wait only for what is left of the shared deadline, clamped
                        // at zero; if the first probe takes four seconds, the next may wait about
                        // one, and past the deadline get() succeeds only for an already finished
                        // probe.
                        long remaining = deadline - System.nanoTime();
                        Object result = probe.get(remaining >= 0 ? remaining : 0L, TimeUnit.NANOSECONDS);
                        PlayerUtils.requireNotNull(result);
                        reachable = (Boolean) result;
                    } catch (Exception e) {
                    }
                    if (!reachable) {
                        hostsReachable = false;
                        break;
                    }
                }
                // Every probe is cancelled with interruption, which stops those still running
                // after an early break or a timeout.
                for (FutureTask probe : probes) {
                    probe.cancel(true);
                }
                // Only a failure is reported: it is logged and a mode 5 DispatchTask2 is posted to
                // the UI thread. An empty host list never clears hostsReachable, so nothing is
                // posted.
                if (!hostsReachable) {
                    HedgehogGrabberHelper.logError("parse", pageUrl, null, "host_unreachable");
                    mainActivity.runOnUiThread(new DispatchTask2(mainActivity, token, pageUrl, 5));
                }
                return;
            case 3:
                final MainActivity mainActivity2 = (MainActivity) target;
                FailureCallback failureHandler = (FailureCallback) extra;
                StreamHolder downloadButton = mainActivity2.downloadButton;
                if (downloadButton == null) {
                    PlayerUtils.throwUninitialized("downloadButton");
                    throw null;
                }
                // Same staleness rule as mode 1, applied to the download button.
                if (downloadButton.matchesType(token) && !mainActivity2.isFinishing() && !mainActivity2.isDestroyed()) {
                    StreamHolder downloadButton2 = mainActivity2.downloadButton;
                    if (downloadButton2 == null) {
                        PlayerUtils.throwUninitialized("downloadButton");
                        throw null;
                    }
                    downloadButton2.reset();
                    // A Failure2 payload is treated as a failed result whose exception goes to the
                    // failure callback; any other payload is cast to ValueProvider.
                    ValueProvider valueProvider = (ValueProvider) (!(payload instanceof Failure2) ? payload : null);
                    if (valueProvider == null) {
                        failureHandler.onFailure(ResultUtils.exceptionOrNull(payload));
                    } else {
                        // The value's return is discarded, so only the call's side effects count.
                        valueProvider.getValue2();
                    }
                    return;
                }
                return;
            case 4:
                final MediaSessionImpl session = (MediaSessionImpl) target;
                MediaSessionImpl.notifyController(session, token, (ControllerRecord) payload, (DigestHolder) extra);
                return;
            case 5:
                final MediaPlayerActivity playerActivity = (MediaPlayerActivity) target;
                Bitmap bitmap = (Bitmap) payload;
                ImageView thumbnailView = (ImageView) extra;
                // A thumbnail token that has moved on means a newer load owns the view, so this
                // bitmap is ignored.
                if (token == playerActivity.thumbnailToken && !playerActivity.isDestroyed()) {
                    // A missing bitmap shows the audio placeholder instead of leaving the view
                    // empty.
                    if (bitmap == null) {
                        playerActivity.showAudioPlaceholder();
                        return;
                    }
                    // Tint, padding and scale type are reset before the bitmap is set so the image
                    // fills the view, center-cropped.
                    thumbnailView.setImageTintList(null);
                    thumbnailView.setPadding(0, 0, 0, 0);
                    thumbnailView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    thumbnailView.setImageBitmap(bitmap);
                    return;
                }
                return;
            case 6:
                final MediaPlayerActivity playerActivity2 = (MediaPlayerActivity) target;
                LinkedHashSet loadedSet = (LinkedHashSet) payload;
                Integer entryIndex = (Integer) extra;
                // Results for an older entry-load request, or for a closing activity, are
                // discarded.
                if (token == playerActivity2.entryLoadToken && !playerActivity2.isDestroyed() && !playerActivity2.isFinishing()) {
                    playerActivity2.loadingEntry = false;
                    // The loading flag and the entries found missing are updated even when the
                    // player or surface is not ready. In that case only the playlist navigation is
                    // refreshed.
                    Helpers.addAll(playerActivity2.excludedLocations, loadedSet);
                    if (playerActivity2.playerReady && playerActivity2.surfaceReady) {
                        // A null index means there is no entry to play, so the user gets the
                        // unavailable-file message and only navigation is refreshed.
                        if (entryIndex == null) {
                            String message = playerActivity2.getString(R.string.file_unavailable);
                            PlayerUtils.requireNotNullNamed(message, "getString(...)");
                            playerActivity2.showMessage(message);
                            playerActivity2.updatePlaylistNav();
                            return;
                        }
                        // Scrubbing is ended, any dialog dismissed and the current player's
                        // position saved before the playlist index changes, so the position
                        // belongs to the outgoing entry.
                        playerActivity2.endScrub(false, false);
                        Dialog dialog = playerActivity2.dialog;
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        playerActivity2.savePlaybackPosition(playerActivity2.player);
                        playerActivity2.entryLoadCount++;
                        PlayerQueue playlist = playerActivity2.playlist;
                        if (playlist == null) {
                            PlayerUtils.throwUninitialized("playlist");
                            throw null;
                        }
                        int index = entryIndex.intValue();
                        // An index outside the playlist leaves currentIndex unchanged; with three
                        // items, index 5 keeps the current entry and then reloads it.
                        if (index >= 0 && index < playlist.items.size()) {
                            playlist.currentIndex = index;
                        }
                        playerActivity2.resumePending = false;
                        playerActivity2.resumeShown = false;
                        // Pending resume-notice hiding is cancelled and the notice hidden (8 is
                        // View.GONE) so the new entry starts without it.
                        playerActivity2.mainHandler.removeCallbacks(playerActivity2.resumeNoticeHider);
                        View resumeNotice = playerActivity2.resumeNoticeView;
                        if (resumeNotice == null) {
                            PlayerUtils.throwUninitialized("resumeNotice");
                            throw null;
                        }
                        resumeNotice.setVisibility(8);
                        playerActivity2.applyZoom(1.0f, 0.0f, 0.0f, null);
                        MediaEntry currentEntry = playerActivity2.currentEntry();
                        // If the entry has no content uri the activity finishes instead of trying
                        // to play it.
                        if (playerActivity2.toContentUri(currentEntry) == null) {
                            playerActivity2.finish();
                            return;
                        }
                        // The old player is released and playback state reset so the new entry
                        // starts at position zero and plays once ready, with no formats, subtitle
                        // or track choices carried over.
                        playerActivity2.releasePlayer();
                        playerActivity2.startPosition = 0L;
                        playerActivity2.playWhenReady = true;
                        playerActivity2.playbackEnded = false;
                        playerActivity2.errorHandled = false;
                        playerActivity2.videoFormat = null;
                        playerActivity2.audioFormat = null;
                        playerActivity2.subtitleTrack = null;
                        TrackSelectionState selectionState = playerActivity2.pendingSelection;
                        selectionState.videoTrack = null;
                        selectionState.audioTrack = null;
                        playerActivity2.tracksApplied = false;
                        // The track UI is refreshed after the selections are cleared, so it shows
                        // the emptied state.
                        playerActivity2.refreshTrackUi();
                        playerActivity2.lastSeekTime = 0L;
                        SeekHintView seekFeedback = playerActivity2.seekFeedbackView;
                        if (seekFeedback == null) {
                            PlayerUtils.throwUninitialized("seekFeedback");
                            throw null;
                        }
                        seekFeedback.hide();
                        View feedback = playerActivity2.feedbackView;
                        if (feedback == null) {
                            PlayerUtils.throwUninitialized("feedback");
                            throw null;
                        }
                        feedback.setVisibility(8);
                        PlayerControls chrome = playerActivity2.chrome;
                        if (chrome == null) {
                            PlayerUtils.throwUninitialized("chrome");
                            throw null;
                        }
                        String title = playerActivity2.currentEntry().title;
                        SpannableString formattedTitle = chrome.buildTitle(title);
                        TextView titleView = chrome.titleView;
                        // The title text is replaced only when its string differs, which skips a
                        // redundant setText.
                        if (!PlayerUtils.areEqual(titleView.getText().toString(), formattedTitle.toString())) {
                            titleView.setText(formattedTitle);
                        }
                        playerActivity2.updatePlaylistNav();
                        // Playback is prepared only after the index, state and title are all
                        // updated, then controls are refreshed to match.
                        playerActivity2.prepareAndPlay(true);
                        playerActivity2.refreshControls();
                    } else {
                        playerActivity2.updatePlaylistNav();
                    }
                }
                return;
            case 7:
                final MediaLibraryPanel panel = (MediaLibraryPanel) target;
                ArrayList addedItems = (ArrayList) payload;
                List allItems = (List) extra;
                // Passes the added count plus the token, the added items, and the total minus the
                // added count; token 2 with 3 added of 10 gives 5, the list and 7.
                panel.finishDeletion(addedItems.size() + token, addedItems, allItems.size() - addedItems.size());
                return;
            case 8:
                final ServiceBinder binder = (ServiceBinder) target;
                final IBinder callerBinder = (IBinder) payload;
                final Bundle3 state = (Bundle3) extra;
                ConnectionRegistry registry = binder.controllers;
                // The registry lookup and the session fetch run after ensureLocked on the binder's
                // registry.
                registry.ensureLocked();
                // The controller is found by the caller's binder; an unknown binder, or a
                // controller without a session or handler, leaves sessionHandler null and the
                // state is dropped.
                ControllerInfo controllerInfo = registry.getController(callerBinder);
                if (controllerInfo != null) {
                    ClientSession clientSession = (ClientSession) registry.sessions.get(controllerInfo);
                    if (clientSession != null) {
                        sessionHandler = clientSession.handler;
                    }
                }
                if (sessionHandler != null) {
                    sessionHandler.dispatch(token, state);
                    return;
                }
                return;
            case 9:
                final ServiceBinder binder2 = (ServiceBinder) target;
                final IBinder callerBinder2 = (IBinder) payload;
                final Responder responder = (Responder) extra;
                // The responder runs only for a binder that maps to a known controller.
                ControllerInfo controllerInfo2 = binder2.controllers.getController(callerBinder2);
                if (controllerInfo2 != null) {
                    responder.handle(controllerInfo2, token);
                    return;
                }
                return;
            case 10:
                ProActivity proActivity = (ProActivity) target;
                final String orderId = (String) payload;
                Dialog paymentDialog = (Dialog) extra;
                // The background check is scheduled only while the activity still reports a
                // payment check in progress, and its callback gets the dialog, the token decreased
                // by one and the same order id.
                if (proActivity.checkingPayment) {
                    proActivity.runInBackground(new PaymentCheckTask(proActivity, orderId, 1), new PaymentStatusCallback(proActivity, paymentDialog, token - 1, orderId));
                    return;
                }
                return;
            default:
                final StreamPlayerActivity streamActivity = (StreamPlayerActivity) target;
                Handler handler = streamActivity.mainHandler;
                String page = (String) payload;
                Context context = (Context) extra;
                final int requestToken = token;
                Object streamResult;
                try {
                    DownloadJob job = null;
                    // A null page skips the database lookup, so job stays null and the branch
                    // raises the unavailable-stream error.
                    if (page != null) {
                        PlayerUtils.requireNotNull(context);
                        job = DownloadDatabase.findDownload(context, page);
                    }
                    if (job == null) {
                        throw new ResolverException(R.string.stream_unavailable, new Object[0], null, null, 12);
                    }
                    // For jobs flagged to resolve at start, a ShowRunnable is posted to the main
                    // thread before the possibly slow resolve begins.
                    if (job.resolveAtStart) {
                        handler.post(new ShowRunnable(requestToken, streamActivity));
                    }
                    streamResult = NumberParser.resolveJob(context, job);
                } catch (Throwable e) {
                    streamResult = ResultUtils.createFailure(e);
                }
                // The success or failure result is posted back to the main thread as a mode 11
                // DispatchTask2 carrying the same request token.
                handler.post(new DispatchTask2(requestToken, streamActivity, streamResult, 11));
                return;
        }
    }
}
