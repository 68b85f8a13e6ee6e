/*
 * Runs one of many small jobs picked by an integer kind, each reading up to three untyped operands
 * that it casts to the types that kind expects. The jobs cover WebView teardown, audio track
 * release, saving previews, resolving embeds, cancelling work, file checks for download history,
 * moves into and out of the private vault, media controller commands, and artwork extraction.
 * Several kinds do blocking work on the current thread and then post a follow-up job to a handler
 * or the UI thread, for example kind 3 posts kind 4 and kind 22 posts kind 21. Any throwable that
 * escapes a case leaves through rethrow, unwrapped.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioTrack;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.work.impl.WorkDatabase;

import app.hedgehog.grabber.R;
import app.hedgehog.grabber.ui.BrowserActivity;
import app.hedgehog.grabber.ui.MainActivity;
import app.hedgehog.grabber.ui.MediaPlayerActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * Never changes after construction. The kind and three operands are fixed in the constructor, and
 * run can be called more than once with the same inputs.
 */
public final class TaskRunner implements Runnable {
   /**
    * Values 0 through 28 each have their own case. Any other value, negative ones included, falls
    * to the default branch, which reads first as a ControllerHost and third as an Event and
    * ignores second.
    */
   public final int kind;
   public final Object first;
   public final Object second;
   public final Object third;

   /**
    * The operands must have the runtime types that the chosen kind casts them to. A mismatch shows
    * up only when run is called, as a ClassCastException.
    */
   public TaskRunner(int kind, Object first, Object second, Object third) {
      this.kind = kind;
      this.first = first;
      this.second = second;
      this.third = third;
   }

   /**
    * The session argument is not stored. Only the connector, command and extras are kept, for kind
    * 18.
    */
   public TaskRunner(MediaSessionImpl session, ControllerConnector connector, String command, Bundle extras) {
      this.kind = 18;
      this.first = connector;
      this.second = command;
      this.third = extras;
   }

   /**
    * The handler goes into first and the track into second, which is the order case 1 reads them
    * in.
    */
   public TaskRunner(AudioTrack audioTrack, Handler handler, ReleaseCallback callback) {
      this.kind = 1;
      this.second = audioTrack;
      this.first = handler;
      this.third = callback;
   }

   @Override
   public final void run() {
      try {
         switch (this.kind) {
         case 0: {
            Handler handler = (Handler) this.first;
            PendingWork pendingWork = (PendingWork) this.second;
            ConnectionHolder holder = (ConnectionHolder) this.third;
            // Case 0 removes the pending callback before destroying the WebView, so that posted
            // work cannot run against a destroyed view. It then clears the holder so later readers
            // find no view.
            handler.removeCallbacks(pendingWork);
            WebView webView = (WebView) holder.value;
            if (webView != null) {
               webView.stopLoading();
               webView.destroy();
            }

            holder.value = null;
            break;
         }
         case 1: {
            AudioTrack audioTrack = (AudioTrack) this.second;
            Handler handler = (Handler) this.first;
            ReleaseCallback callback = (ReleaseCallback) this.third;

            try {
               // Because the release runs in try/finally, the callback post and the count
               // decrement still happen if flush or release throws.
               audioTrack.flush();
               audioTrack.release();
            } finally {
               // The callback is posted only while the handler's looper thread is still alive,
               // because a dead thread would never run it.
               if (handler.getLooper().getThread().isAlive()) {
                  handler.post(new ReleaseRunnable(callback, 3));
               }

               // The shared executor is shut down once the last pending release has finished.
               synchronized (AudioReleaser.LOCK) {
                  // The pre-decrement reaches zero only for the release that finishes last. That
                  // release shuts the executor down and clears the field.
                  if (--AudioReleaser.activeCount == 0) {
                     ExecutorService executor = AudioReleaser.executor;
                     executor.shutdown();
                     AudioReleaser.executor = null;
                  }
               }
            }
            break;
         }
         case 2: {
            BrowserActivity activity = (BrowserActivity) this.first;
            BrowserTab2 tab = (BrowserTab2) this.second;
            Bitmap bitmap = (Bitmap) this.third;
            FileOutputStream stream;
            try {
               // Case 2 saves the tab preview as a JPEG at quality 80, creating any missing parent
               // directories first. If the file cannot be opened, the failure object is not kept
               // and the task simply ends.
               File file = activity.getPreviewFile(tab);
               File parentFile = file.getParentFile();
               if (parentFile != null) {
                  parentFile.mkdirs();
               }

               stream = new FileOutputStream(file);
            } catch (Throwable e) {
               ResultUtils.createFailure(e);
               return;
            }

            try {
               bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
            } catch (Throwable e) {
               try {
                  // The stream is closed with the compress error attached, and the error is
                  // rethrown into the catch below. Either error therefore ends the task without a
                  // close.
                  BrowserUtils.closeWithCause(stream, e);
                  throw e;
               } catch (Throwable failure) {
                  ResultUtils.createFailure(failure);
                  return;
               }
            }

            try {
               // The stream is closed normally only after compress has succeeded.
               stream.close();
            } catch (Throwable e) {
               ResultUtils.createFailure(e);
            }
            break;
         }
         case 3: {
            BrowserActivity activity = (BrowserActivity) this.first;
            Object urls = this.second;
            Transformer callback = (Transformer) this.third;
            // Up to two passes over the candidates, refreshing the resolver config before each pass.
            Iterator attempts = new ClosedIntRange(1, 2, 1).iterator();
            Embed embed;
            do {
               IntRangeIterator attempt = (IntRangeIterator) attempts;
               if (!attempt.hasMore) {
                  embed = null;
                  break;
               }

               // The pass number is consumed but never used; it only bounds the number of passes.
               // If the config refresh fails, that pass still tries the candidates.
               attempt.nextInt();
               try {
                  Context applicationContext = activity.getApplicationContext();
                  ResolverHelpers.refreshResolverConfig(applicationContext);
               } catch (Throwable e) {
                  ResultUtils.createFailure(e);
               }

               // The first candidate that parses to a non-null Embed ends both loops. For example,
               // with candidates [a, b] where only b parses, pass 1 returns b's embed. If none
               // parse, a second refresh and pass follow, and after that embed stays null.
               Iterator candidates = ((Iterable) urls).iterator();
               do {
                  if (!candidates.hasNext()) {
                     embed = null;
                     break;
                  }

                  embed = EmbedResolver.parseEmbed((String) candidates.next());
               } while (embed == null);
            } while (embed == null);

            // The result, which may be null, goes back to the UI thread as kind 4 together with
            // the activity and callback.
            activity.runOnUiThread(new TaskRunner(4, activity, callback, embed));
            break;
         }
         case 4: {
            Activity activity = (BrowserActivity) this.first;
            Transformer callback = (Transformer) this.second;
            Embed embed = (Embed) this.third;
            // The callback is skipped once the activity is finishing or destroyed, so no UI work
            // lands on a dead activity.
            if (!activity.isFinishing() && !activity.isDestroyed()) {
               callback.transform(embed);
            }
            break;
         }
         case 5:
            // Case 5 delegates entirely, passing null as the fourth argument.
            MediaUtil.finishWebLoadingOnce((BoolRef) this.first, (WebView) this.second, (DispatchLambda) this.third, null);
            break;
         case 6: {
            WorkDatabase database = (WorkDatabase) this.first;
            String name = (String) this.second;
            WorkLauncher launcher = (WorkLauncher) this.third;
            // Case 6 runs a StringQuery built from the name inside a transaction on the queries'
            // database. Each returned id is cancelled through the launcher, in list order.
            SettingsStore queries = database.w();
            for (String id : (List<String>) CommonUtils.runInTransaction(queries.database, true, false, new StringQuery(name, 1))) {
               Comparators.cancelWork(launcher, id);
            }
            break;
         }
         case 7: {
            ListenerOwner owner = (ListenerOwner) this.first;
            ControllerHost host = (ControllerHost) this.second;
            ClientSession session = (ClientSession) this.third;
            // Case 7 hands a DelayedHideTask for the owner and session to Util.postOrRun, together
            // with the host's handler.
            Util.postOrRun(host.handler, new DelayedHideTask(owner, session, 11));
            break;
         }
         case 8: {
            ProGate gate = (ProGate) this.first;
            String pageUrl = (String) this.second;
            ValueProvider callback = (ValueProvider) this.third;
            Activity activity = gate.activity;
            // Case 8 starts from SECOND and keeps that state when the URL has no host or a blank
            // host, when the request throws, or when there is no response for any other reason. It
            // becomes FIRST only when there is no response and the stored refusal is one of the
            // two attestation codes. A response is mapped by fromResult.
            IntentFactory state = SentinelState.SECOND;
            String host = Uri.parse(pageUrl).getHost();
            if (host != null) {
               if (StringUtils.isBlank(host)) {
                  host = null;
               }

               if (host != null) {
                  try {
                     // The claim body is a JSON object with a single "host" field. It is encoded
                     // with the default charset and sent as a POST with the current token.
                     String body = new JSONObject().put("host", host).toString();
                     byte[] bytes = body.getBytes(TextCharsets.DEFAULT);
                     DeviceRegistrar registrar = DeviceRegistrar.getInstance(activity);
                     Mp3Encoder response = DeviceRegistrar.requestWithDefaults(registrar, "POST", "/v1/free/claim", bytes, MediaUtils.getValidToken(activity), 16);
                     if (response == null) {
                        if (CollectionUtils.contains(CollectionUtils2.asList(new String[]{"attestation_failed", "attestation_required"}),
                              registrar.prefs.getString("registration_refusal", null))) {
                           state = SentinelState.FIRST;
                        }
                     } else {
                        state = AppUtilsKt.fromResult(activity, response);
                     }
                  } catch (Exception e) {
                     // Only Exception is caught. The failure is logged and the state chosen so far
                     // is kept, so the UI callback below still runs.
                     Log.w("HedgehogFree", "Free download check failed", e);
                  }
               }
            }

            // The result is always posted back to the UI thread with the page URL and callback,
            // whether the check succeeded or not.
            gate.activity.runOnUiThread(new TaskRunnable2(gate, state, pageUrl, callback, 2));
            break;
         }
         case 9: {
            ListenerBroadcaster broadcaster = (ListenerBroadcaster) this.first;
            Object listener = this.second;
            Exception error = (Exception) this.third;
            ((VideoSink) listener).reportError(broadcaster.priority, broadcaster.dispatcher, error);
            break;
         }
         case 10: {
            ListenerBroadcaster broadcaster = (ListenerBroadcaster) this.first;
            Object listener = this.second;
            DispatchScope scope = (DispatchScope) this.third;
            ((VideoSink) listener).reportResult(broadcaster.priority, broadcaster.dispatcher, scope);
            break;
         }
         case 11: {
            AtomicBoolean cancelled = (AtomicBoolean) this.first;
            FutureHolder holder = (FutureHolder) this.second;
            DispatchTask3 task = (DispatchTask3) this.third;
            // Case 11 does nothing once the cancelled flag is set. Otherwise it completes the
            // holder with null on success or with the thrown error, and discards the task's return
            // value.
            if (!cancelled.get()) {
               try {
                  task.getValue2();
                  holder.set(null);
               } catch (Throwable e) {
                  holder.setException(e);
               }
            }
            break;
         }
         case 12:
            // Case 12 delegates the delete error to MainActivity with the payload and the card.
            MainActivity.handleDeleteError((MainActivity) this.first, (Serializable) this.second, (HistoryCard) this.third);
            break;
         case 13: {
            MainActivity activity = (MainActivity) this.first;
            FileStatus status = (FileStatus) this.second;
            HistoryCard card = (HistoryCard) this.third;
            if (!activity.isFinishing() && !activity.isDestroyed()) {
               // Case 13 acts only on a live activity. MISSING marks the card deleted, PRESENT
               // shows a message whose action runs DeleteAction, UNKNOWN shows a toast, and any
               // other constant throws.
               switch (status) {
               case MISSING:
                  activity.markDeleted(card);
                  break;
               case PRESENT: {
                  String message = activity.getString(R.string.play_apks_install_info);
                  String action = activity.getString(R.string.share_download);
                  HedgehogGrabberHelper.showMessageWithAction(activity, message, action, new DeleteAction(activity, card, 0));
                  break;
               }
               case UNKNOWN:
                  activity.showToast(R.string.file_unavailable);
                  break;
               default:
                  throw new IllegalEnumException();
               }
            }
            break;
         }
         case 14: {
            MainActivity activity = (MainActivity) this.first;
            FileStatus status = (FileStatus) this.second;
            String path = (String) this.third;
            if (!activity.isFinishing() && !activity.isDestroyed()) {
               // Case 14 handles only MISSING specially: it updates the stored state for the path
               // with a false flag, refreshes the list and toasts. Every other status just toasts
               // that no viewer is available.
               if (status == FileStatus.MISSING) {
                  HedgehogGrabberHelper helper = HedgehogGrabberHelper.instance;
                  String doneText = activity.getString(R.string.status_done);
                  String deletedText = activity.getString(R.string.file_deleted);
                  helper.updateDownloadState(activity, path, false, doneText, deletedText);
                  activity.refreshDownloads();
                  activity.showToast(R.string.file_deleted);
               } else {
                  activity.showToast(R.string.no_viewer);
               }
            }
            break;
         }
         case 15: {
            ArrayList paths = (ArrayList) this.first;
            MainActivity activity = (MainActivity) this.second;
            String status = (String) this.third;
            // Case 15 collects only the paths whose check returns MISSING; PRESENT and UNKNOWN
            // paths are left alone. For example, with three paths and one missing, one path is
            // marked and a refresh is posted. With none missing, nothing is marked or posted.
            ArrayList missing = new ArrayList<>();
            for (Object element : paths) {
               String path = (String) element;
               if (Comparators.checkFileExists(activity, path) == FileStatus.MISSING) {
                  missing.add(element);
               }
            }

            if (!missing.isEmpty()) {
               HedgehogGrabberHelper.instance.markMissingDownloads(activity, missing, status);
               activity.runOnUiThread(new DelayedRunnable(activity, 2));
            }
            break;
         }
         case 16: {
            Activity activity = (MainActivity) this.first;
            HistoryCard card = (HistoryCard) this.second;
            IntentSpec callback = (IntentSpec) this.third;
            String path = card.uri;
            // Case 16 resolves the URI only when the file is PRESENT, and a failed resolve becomes
            // null. The UI-side runnable receives both the status and the URI, so PRESENT with a
            // null URI means resolution failed.
            FileStatus status = Comparators.checkFileExists(activity, path);
            Uri uri;
            if (status == FileStatus.PRESENT) {
               Object result;
               try {
                  result = Comparators.resolveSavedUri(activity, path);
               } catch (Throwable e) {
                  result = ResultUtils.createFailure(e);
               }

               uri = (Uri) (result instanceof Failure2 ? null : result);
            } else {
               uri = null;
            }

            activity.runOnUiThread(new DispatchRunnable3(activity, status, card, uri, callback, 0));
            break;
         }
         case 17: {
            MainActivity activity = (MainActivity) this.first;
            String path = (String) this.second;
            PreviewInfo preview = (PreviewInfo) this.third;
            // Case 17 always removes the path from loadingPreviews, so it is never left marked as
            // loading. The preview is cached and the list refreshed only while the activity is
            // alive.
            activity.loadingPreviews.remove(path);
            if (!activity.isFinishing() && !activity.isDestroyed()) {
               activity.previewCache.put(path, preview);
               activity.refreshDownloads();
            }
            break;
         }
         case 18: {
            ControllerConnector connector = (ControllerConnector) this.first;
            String command = (String) this.second;
            Bundle extras = (Bundle) this.third;
            connector.ensureConnected();
            TargetWriter writer = connector.writer;
            // Case 18 looks for an available session command with code 0 whose custom action
            // equals the command string. When the writer is not ready, it searches the empty
            // command set instead.
            Iterator commands = (!writer.isReady() ? SessionCommands.EMPTY : writer.sessionCommands).commands.iterator();
            SessionCommandInfo match;
            do {
               if (!commands.hasNext()) {
                  match = null;
                  break;
               }

               match = (SessionCommandInfo) commands.next();
            } while (match.commandCode != 0 || !match.customAction.equals(command));

            // The command is sent only if a match was found or the validator accepts it. If the
            // writer is still not ready after reconnecting, the future completes at once with a
            // -100 result. The result handler runs on the direct executor.
            if (match != null || Validators.isValid(command)) {
               SessionCommandInfo info = new SessionCommandInfo(command, extras);
               connector.ensureConnected();
               FrameSource future;
               if (writer.isReady()) {
                  future = writer.connect(info, extras);
               } else {
                  future = FutureUtils.completed(new Bundle3(-100));
               }

               CommandResultHandler handler = new CommandResultHandler(command, 2);
               DirectExecutor executor = DirectExecutor.INSTANCE;
               future.addListener(new MultiTaskRunnable(future, handler, 0), executor);
            }
            break;
         }
         case 19: {
            ControllerBinder binder = (ControllerBinder) this.first;
            ParamsBuilder builder = (ParamsBuilder) this.second;
            Item2 item = (Item2) this.third;
            // Case 19 stores a copy of the built items. Only a non-empty list replaces the
            // resolver with its first item and sets uriSource; an empty list keeps the previous
            // values. An existing notifier is kept, and one is looked up only when it is null. The
            // selection is then updated against the current timeline.
            ProviderState state = binder.state;
            ImageLoader items = builder.build();
            DownloadSource source = state.source;
            ComponentHost host = state.host;
            source.fileName = ImageLoader.copyOf(items);
            if (!items.isEmpty()) {
               source.resolver = (Item2) items.get(0);
               source.uriSource = item;
            }

            if (source.notifier == null) {
               source.notifier = DownloadSource.findMatchingPeriod(host, (ImageLoader) source.fileName, (Item2) source.resolver, (Period) source.service);
            }

            source.updateSelection(host.getCurrentTimeline());
            break;
         }
         case 20: {
            MediaPlayerActivity activity = (MediaPlayerActivity) this.first;
            Uri uri = (Uri) this.second;
            ExoPlayer player = (ExoPlayer) this.third;
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            byte[] artwork;
            // Grabs a frame at a tenth of the duration (at most 60 s in) and scales it to at most 512 px.
            try {
               retriever.setDataSource(activity, uri);
               // The metadata text is parsed as a long. A null or non-numeric value becomes 0,
               // which puts the frame offset at 0.
               String durationText = retriever.extractMetadata(9);
               long durationMs;
               Long duration;
               if (durationText != null && (duration = StringUtils.toLongOrNull(durationText)) != null) {
                  durationMs = duration;
               } else {
                  durationMs = 0L;
               }

               // For example, a duration of 300000 ms gives an offset of 30000 ms, which is
               // 30,000,000 µs after the ×1000. A duration of 1200000 ms gives 120000 ms, which is
               // capped to 60000.
               long offsetMs = durationMs / 10;
               Bitmap frame = retriever.getFrameAtTime((offsetMs > 60000L ? 60000L : offsetMs) * 1000, 2);
               if (frame == null) {
                  // If no frame comes back at the offset, a second call with -1 is made. If that
                  // also returns null, there is no artwork.
                  frame = retriever.getFrameAtTime(-1L);
               }

               if (frame == null) {
                  artwork = null;
               } else {
                  // For example, a 1920×1080 frame gives a scale of 512/1920 ≈ 0.267 and becomes
                  // 512×288. Frames of 512 px or less keep a scale of 1 and are not copied. The
                  // clamp to 1 px covers extreme shapes: 4000×2 rounds its height to 0, which
                  // becomes 1.
                  float scale = Math.min(1.0F, 512.0F / Math.max(frame.getWidth(), frame.getHeight()));
                  if (scale < 1.0F) {
                     int width = PlayerUtils.roundToInt(frame.getWidth() * scale);
                     int height = PlayerUtils.roundToInt(frame.getHeight() * scale);
                     frame = Bitmap.createScaledBitmap(frame, width < 1 ? 1 : width, height < 1 ? 1 : height, true);
                  }

                  ByteArrayOutputStream stream = new ByteArrayOutputStream();
                  try {
                     frame.compress(Bitmap.CompressFormat.JPEG, 85, stream);
                     artwork = stream.toByteArray();
                  } catch (Throwable e) {
                     BrowserUtils.closeWithCause(stream, e);
                     throw e;
                  }

                  stream.close();
               }
            } catch (Exception e) {
               artwork = null;
            } finally {
               retriever.release();
            }

            // Artwork is posted to the main handler only when a frame was encoded. On failure,
            // nothing is posted.
            if (artwork != null) {
               activity.mainHandler.post(new TaskRunnable2(player, activity, uri, artwork, 7));
            }
            break;
         }
         case 21: {
            MediaLibraryPanel panel = (MediaLibraryPanel) this.first;
            ArrayList outcomes = (ArrayList) this.second;
            MoveTally tally = (MoveTally) this.third;
            // Case 21 runs on the panel's handler after case 22 and does nothing once the panel is
            // closed. Originals are dropped only for outcomes whose third element is true.
            if (!panel.closed) {
               ArrayList moved = new ArrayList<>();
               for (Object element : outcomes) {
                  if ((Boolean) ((Triple) element).third) {
                     moved.add(element);
                  }
               }

               for (Triple outcome : (ArrayList<Triple>) moved) {
                  panel.dropOriginal((MediaEntry2) outcome.first, (Entry) outcome.second);
               }

               int movedCount;
               if (outcomes.isEmpty()) {
                  movedCount = 0;
               } else {
                  movedCount = 0;
                  for (Triple outcome : (ArrayList<Triple>) outcomes) {
                     // The increment is checked for int overflow; a count that wraps below zero
                     // throws instead.
                     if ((Boolean) outcome.third && ++movedCount < 0) {
                        ArrayUtils.throwCountOverflow();
                        throw null;
                     }
                  }
               }

               // For example, with a tally of 2 moved and 1 kept and 5 outcomes of which 3 moved,
               // the new values passed are 5 moved and 1 + 5 − 3 = 3 for the third field.
               int movedTotal = tally.moved + movedCount;
               int kept = tally.kept;
               panel.showMoveTally(MoveTally.copy$default(tally, movedTotal, 0, outcomes.size() + kept - movedCount, 5));
            }
            break;
         }
         case 22: {
            Iterable pairs = (List) this.first;
            MediaLibraryPanel panel = (MediaLibraryPanel) this.second;
            MoveTally tally = (MoveTally) this.third;
            ArrayList outcomes = new ArrayList<>(ListUtils.sizeOf(pairs));
            for (Pair3 pair : (Iterable<Pair3>) pairs) {
               MediaEntry2 media = (MediaEntry2) pair.first;
               Entry entry = (Entry) pair.second;
               // Case 22 treats an entry whose media URI is MISSING as moved. Otherwise it removes
               // the vault entry and records a skip.
               boolean missingDest = Comparators.checkFileExists(panel.activity, media.uri) == FileStatus.MISSING;
               MediaLibrary vault = panel.privateStore;
               BrowserUtils result;
               if (missingDest) {
                  result = new MovedEntry(entry);
               } else {
                  vault.removeEntry(entry);
                  result = SkipResult.instance;
               }

               // Each outcome is recorded as a triple of media, entry and a moved flag, in input
               // order.
               Boolean wasMoved = result instanceof MovedEntry;
               outcomes.add(new Triple(media, entry, wasMoved));
            }

            // The file checks run here, and the panel-side work is posted as kind 21 with the same
            // panel and tally.
            panel.handler.post(new TaskRunner(21, panel, outcomes, tally));
            break;
         }
         case 23: {
            Object entries = this.first;
            MediaLibraryPanel panel = (MediaLibraryPanel) this.second;
            String status = (String) this.third;
            // Case 23 iterates the entries twice, first to delete stored thumbnails and then to
            // collect URIs, so entries must be re-iterable.
            for (Iterator iterator = ((Iterable) entries).iterator(); iterator.hasNext();) {
               MediaEntry2 media = (MediaEntry2) iterator.next();
               panel.thumbnails.fileStore.delete(media);
            }

            HedgehogGrabberHelper helper = HedgehogGrabberHelper.instance;
            MainActivity host = panel.activity;
            ArrayList paths = new ArrayList<>(ListUtils.sizeOf((Iterable) entries));
            Iterator iterator = ((Iterable) entries).iterator();
            while (iterator.hasNext()) {
               paths.add(((MediaEntry2) iterator.next()).uri);
            }

            // Every entry's URI is marked missing with the given status, whether or not its
            // thumbnail delete did anything.
            helper.markMissingDownloads(host, paths, status);
            break;
         }
         case 24: {
            MediaLibraryPanel panel = (MediaLibraryPanel) this.first;
            ArrayList restored = (ArrayList) this.second;
            ArrayList requested = (ArrayList) this.third;
            // The progress dialog is dismissed even when the panel is already closed, so it never
            // outlives the restore.
            Dialog dialog = panel.progressDialog;
            MainActivity host = panel.activity;
            if (dialog != null) {
               dialog.dismiss();
            }

            if (!panel.closed) {
               ImageCacheManager privateThumbCache = panel.privateThumbnails;
               for (MediaEntry2 media : (ArrayList<MediaEntry2>) restored) {
                  privateThumbCache.evict(media);
               }

               panel.privateSelection().selectedKeys.clear();
               panel.privateSelection().refresh();
               // For example, 1 of 1 restored shows the single success message and 4 of 4 uses the
               // plural form. A single request that failed shows the failure message, and 2 of 5
               // shows the partial message with both counts. 0 of 0 takes the plural branch.
               if (restored.size() == requested.size() && requested.size() == 1) {
                  panel.toast(R.string.private_restored);
               } else if (restored.size() == requested.size()) {
                  Toast.makeText(host,
                        host.getResources().getQuantityString(R.plurals.private_restored_many, restored.size(),
                              Integer.valueOf(restored.size())), 1).show();
               } else if (requested.size() == 1) {
                  String message = host.getString(R.string.private_restore_failed);
                  HedgehogGrabberHelper.showMessage(host, message);
               } else {
                  String message = host.getString(R.string.private_restored_partial,
                        Integer.valueOf(restored.size()), Integer.valueOf(requested.size()));
                  HedgehogGrabberHelper.showMessage(host, message);
               }

               // The main list is reloaded only when something was restored, but the private list
               // is reloaded every time.
               if (!restored.isEmpty()) {
                  panel.reload();
               }

               panel.loadPrivate();
            }
            break;
         }
         case 25: {
            MediaLibraryPanel panel = (MediaLibraryPanel) this.first;
            MediaEntry2 media = (MediaEntry2) this.second;
            Transformer callback = (Transformer) this.third;
            MainActivity host = panel.activity;
            // Case 25 mirrors case 16 for a panel item. A null URI with PRESENT means resolution
            // failed, and the result goes to the panel's handler as kind 10.
            FileStatus status = Comparators.checkFileExists(host, media.uri);
            Uri uri;
            if (status == FileStatus.PRESENT) {
               Object result;
               try {
                  result = Comparators.resolveSavedUri(host, media.uri);
               } catch (Throwable e) {
                  result = ResultUtils.createFailure(e);
               }

               uri = (Uri) (result instanceof Failure2 ? null : result);
            } else {
               uri = null;
            }

            panel.handler.post(new TaskRunnable2(panel, status, uri, callback, 10));
            break;
         }
         case 26: {
            List items = (List) this.first;
            LinkedHashMap details = (LinkedHashMap) this.second;
            MediaLibraryPanel panel = (MediaLibraryPanel) this.third;
            ArrayList moved = new ArrayList<>();
            ArrayList copied = new ArrayList<>();
            // Case 26 keeps the tally in a mutable holder and replaces it with a modified copy
            // after each item. It starts from the item count.
            ConnectionHolder tally = new ConnectionHolder(0);
            int count = items.size();
            tally.value = new MoveTally(count, 14);
            for (MediaEntry2 media : (List<MediaEntry2>) items) {
               DownloadSource request = new DownloadSource(media, panel);
               ThumbInfo info = (ThumbInfo) details.get(Allocator.thumbKey(media));
               MediaLibrary vault = panel.privateStore;
               long now = System.currentTimeMillis();
               Long size = media.duration;
               // Duration and resolution fall back to the cached thumbnail details. Either one stays
               // null if neither source has it.
               if (size == null) {
                  if (info != null) {
                     size = info.duration;
                  } else {
                     size = null;
                  }
               }

               // The quality stays text. If the media has none, the thumbnail height is converted,
               // so 720 becomes "720".
               String quality = media.height;
               if (quality == null) {
                  if (info != null) {
                     Integer qualityLevel = info.height;
                     if (qualityLevel != null) {
                        quality = qualityLevel.toString();
                     } else {
                        quality = null;
                     }
                  } else {
                     quality = null;
                  }
               }

               // Each item resolves to MovedEntry or CopiedEntry, which are collected as pairs, or
               // to FailedEntry, which adds one to copyFailed, or to SkipResult, which adds one to
               // kept. Any other result throws.
               BrowserUtils result = VaultTransfers.resolve(vault, request, now, size, quality, new DispatchingTask(10, panel, media, items));
               if (result instanceof MovedEntry) {
                  Entry entry = ((MovedEntry) result).entry;
                  moved.add(new Pair3(media, entry));
                  continue;
               }

               if (result instanceof CopiedEntry) {
                  Entry entry = ((CopiedEntry) result).entry;
                  copied.add(new Pair3(media, entry));
                  continue;
               }

               if (result instanceof FailedEntry) {
                  MoveTally current = (MoveTally) tally.value;
                  tally.value = MoveTally.copy$default(current, 0, current.copyFailed + 1, 0, 11);
                  continue;
               }

               if (!result.equals(SkipResult.instance)) {
                  throw new IllegalEnumException();
               }

               MoveTally current = (MoveTally) tally.value;
               tally.value = MoveTally.copy$default(current, 0, 0, current.kept + 1, 7);
            }

            // After the loop, the moved count is written into the tally. The moved and copied
            // lists and the holder are then posted to the panel's handler.
            tally.value = MoveTally.copy$default((MoveTally) tally.value, moved.size(), 0, 0, 13);
            panel.handler.post(new TaskRunnable2(panel, moved, copied, tally, 9));
            break;
         }
         case 27: {
            ControllerHost host = (ControllerHost) this.first;
            AtomicBoolean released = (AtomicBoolean) this.second;
            CountDownLatch latch = (CountDownLatch) this.third;
            // Case 27 removes the session listener only when one is set.
            OnScrubListener session = host.session;
            if (session != null) {
               host.player.removeListener(session);
            }

            // The compareAndSet lets events shut down and the bridge stop at most once across
            // every job sharing this flag.
            if (released.compareAndSet(false, true)) {
               host.events.shutdown();
               host.bridge.stop();
            }

            // The latch is counted down on every path, so a thread waiting on it always resumes.
            latch.countDown();
            break;
         }
         case 28: {
            KeyRelay relay = (KeyRelay) this.first;
            ControllerInfo controller = (ControllerInfo) this.second;
            KeyEvent event = (KeyEvent) this.third;
            ControllerHost host = relay.host;
            // Case 28 dispatches key events from the system UI controller directly. Events from
            // other controllers are sent as event 1 along with the controller's record.
            if (ControllerHost.isSystemUiController(controller)) {
               host.dispatchKey(event, false, false);
            } else {
               EventHost events = host.events;
               BrowserUserInfo record = controller.a;
               events.sendEvent(1, new EventTask(events, 0), record, true);
            }

            // The pending field on the relay is cleared after either path.
            relay.pending = null;
            break;
         }
         default: {
            ControllerHost host = (ControllerHost) this.first;
            Event event = (Event) this.third;
            // The default branch detaches and dispatches the event to the player only while the
            // host is not released.
            if (!host.isReleased()) {
               host.detach();
               PlaybackController playback = host.player;
               PlaybackEvents.dispatch(playback, event);
            }
         }
         }
      } catch (Throwable undeclared) {
         // Every throwable passes through unchanged; checked exceptions are not wrapped.
         throw rethrow(undeclared);
      }
   }

   // Rethrows checked exceptions (e.g. from MediaMetadataRetriever.release) without declaring them.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // The cast is unchecked and T is inferred at the call site, so the original throwable leaves
      // with its own type. The RuntimeException return type exists only so callers can write
      // throw.
      throw (T) thrown;
   }
}
