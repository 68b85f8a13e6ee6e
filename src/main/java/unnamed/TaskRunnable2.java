/*
 * Runs one of many unrelated deferred jobs, chosen in run() by the kind number: resolving a
 * browser page's media, applying free-download gate results, sharing a history file, joining a
 * group through a remote API, media-session controller plumbing, swapping in player artwork,
 * moving files in a media library, building a legacy queue from metadata and bitmaps, finishing
 * image-cache loads, rescheduling work, and showing support-request outcomes. The four Object
 * slots owner, value, result and extra hold each job's inputs, and each case casts them to the
 * types it expects. The constructors fill those slots in different orders, so a caller must use
 * the constructor whose order matches what its case reads. Case 0 chains into case 1 by posting a
 * new kind 1 instance through runOnUiThread. Most activity-bound cases first return early if the
 * activity is finishing or destroyed.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.work.impl.WorkDatabase;

import app.hedgehog.grabber.R;
import app.hedgehog.grabber.ui.BrowserActivity;
import app.hedgehog.grabber.ui.MainActivity;
import app.hedgehog.grabber.ui.MediaPlayerActivity;

import java.io.File;
import java.io.IOException;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Runnable that performs one of several deferred tasks, selected by {@link #kind}.
 */
public final class TaskRunnable2 implements Runnable {
    /**
     * Selects the branch in run(): kinds 0 to 20 have their own case, and any other value falls to
     * the default support-result branch, which casts owner to Activity.
     */
    public final int kind;
    /**
     * What each of these four slots holds depends on kind; owner is usually the object the job
     * acts on, and a wrong type in any slot fails with a ClassCastException when run() casts it.
     */
    public final Object owner;
    public final Object value;
    public final Object result;
    public final Object extra;

    /**
     * Kind 5 job: the session goes in owner, the command in extra, the args in value and the
     * receiver in result; the controller argument is not stored.
     */
    public TaskRunnable2(MediaSessionImpl session, ControllerRecord controller, String command, Bundle args, ControllerConnector receiver) {
        this.kind = 5;
        this.owner = session;
        this.extra = command;
        this.value = args;
        this.result = receiver;
    }

    /**
     * Kind 4 job: the activity, its cookie session in value, the group id in result and the screen
     * name in extra.
     */
    public TaskRunnable2(MainActivity activity, CookieSession session, Long group, String screen) {
        this.kind = 4;
        this.owner = activity;
        this.value = session;
        this.result = group;
        this.extra = screen;
    }

    /**
     * Generic constructor: the parameter named result is stored in extra and the one named extra
     * is stored in result, so callers must pass arguments in the slot order their case reads.
     */
    public TaskRunnable2(Object owner, Object value, Object result, Object extra, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.value = value;
        this.extra = result;
        this.result = extra;
    }

    /**
     * Generic constructor: the second argument is stored in result and the fourth in value; case 0
     * uses it to give kind 1 the activity, the tab, the URL and the resolution outcome.
     */
    public TaskRunnable2(Object owner, Object value, String extra, Object result, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.result = value;
        this.extra = extra;
        this.value = result;
    }

    @Override
    public final void run() {
        // Only the default branch sets this; null means no localized support message has been
        // chosen yet.
        String message = null;
        int kind = this.kind;
        // extra is read once here, and each case casts this copy to its own type.
        Object obj = this.extra;
        switch (kind) {
            case 0:
                BrowserActivity browserActivity = (BrowserActivity) this.owner;
                ValueProvider resolveTask = (ValueProvider) this.value;
                String inputUrl = (String) obj;
                BrowserTab2 schedule = (BrowserTab2) this.result;

                Set loginIds = BrowserActivity.loginErrorIds;
                try {
                    // The resolver config is refreshed before resolving; if the refresh throws,
                    // the throwable is wrapped as a failure and discarded, so resolution still
                    // goes ahead.
                    Context applicationContext = browserActivity.getApplicationContext();
                    PlayerUtils.requireNotNullNamed(applicationContext, "getApplicationContext(...)");
                    ResolverHelpers.refreshResolverConfig(applicationContext);
                } catch (Throwable e) {
                    ResultUtils.createFailure(e);
                }
                Object resolved;
                try {
                    // getValue2 performs the resolution; any throwable becomes a failure wrapper,
                    // so resolved holds either the resolved value or a failure and never
                    // propagates an exception.
                    resolved = resolveTask.getValue2();
                } catch (Throwable e) {
                    resolved = ResultUtils.createFailure(e);
                }
                // exceptionOrNull returns the wrapped throwable for a failure and null for a
                // success, so only failed resolutions are logged, under "parse" with the input
                // URL.
                Throwable failureCause = ResultUtils.exceptionOrNull(resolved);
                if (failureCause != null) {
                    HedgehogGrabberHelper.logErrorWithDefaults("parse", inputUrl, failureCause, null, 8);
                }
                // The outcome is posted to the UI thread even when it is a failure, so the tab can
                // clear stale results; constructor order places schedule in result and resolved in
                // value, which is what case 1 reads.
                browserActivity.runOnUiThread(new TaskRunnable2(browserActivity, schedule, inputUrl, resolved, 1));
                return;
            case 1:
                BrowserActivity browserActivity2 = (BrowserActivity) this.owner;
                BrowserTab2 tab2 = (BrowserTab2) this.result;
                String currentUrl = (String) obj;
                Object value = this.value;

                Set knownLoginIds = BrowserActivity.loginErrorIds;
                // A result that arrives after the activity is finishing or destroyed is dropped
                // without touching any views.
                if (browserActivity2.isFinishing() || browserActivity2.isDestroyed()) {
                    return;
                }
                Set knownSchemes = UrlUtils.trackingParams;
                WebView webView = tab2.webView;
                // The outcome is applied only if the tab still shows the URL that was resolved, so
                // a user who navigated away does not get media from the old page; a tab without a
                // WebView passes null as its current URL.
                if (UrlUtils.isSameUrl(webView != null ? webView.getUrl() : null, currentUrl)) {
                    // A failure wrapper stores null media; any other value is cast to VideoInfo.
                    tab2.resolvedMedia = (VideoInfo) (value instanceof Failure2 ? null : value);
                    tab2.resolvedPageUrl = currentUrl;
                    Throwable error = ResultUtils.exceptionOrNull(value);
                    ResolverException resolverException = error instanceof ResolverException ? (ResolverException) error : null;
                    // Only a ResolverException whose messageRes is in freeLimitIds is kept as the
                    // tab's error; any other throwable, or a success, leaves resolveError null.
                    tab2.resolveError = (resolverException == null || !BrowserActivity.freeLimitIds.contains(Integer.valueOf(resolverException.messageRes))) ? null : resolverException;
                    // Called after all three tab fields are set, so the button reflects the media,
                    // the page URL and the error together.
                    browserActivity2.updateFoundButton(tab2);
                    return;
                }
                return;
            case 2:
                ProGate proGate = (ProGate) this.owner;
                IntentFactory remaining = (IntentFactory) this.result;
                String validationCode = (String) obj;
                ValueProvider claim = (ValueProvider) this.value;

                // The gate's activity may be gone by the time this runs; in that case nothing is
                // shown and the claim is not run.
                if (proGate.activity.isFinishing() || proGate.activity.isDestroyed()) {
                    return;
                }
                // remaining takes one of four forms: FreeDownloadAllowed, ReasonedError,
                // SentinelState.FIRST or SentinelState.SECOND; anything else throws
                // IllegalEnumException.
                if (remaining instanceof FreeDownloadAllowed) {
                    String host = Uri.parse(validationCode).getHost();
                    FreeDownloadAllowed freeDownloadOk = (FreeDownloadAllowed) remaining;
                    // The token is set to the URL's host only when a remaining count exists, and
                    // only for the duration of the claim; the finally block clears it even if the
                    // claim throws.
                    AppUtilsKt.cachedToken = freeDownloadOk.remaining == null ? null : host;
                    try {
                        claim.getValue2();
                    } finally {
                        AppUtilsKt.cachedToken = null;
                    }
                    // For example, a remaining count of 2 shows free_downloads_left formatted with
                    // 2 as a short toast, since duration 0 is Toast.LENGTH_SHORT; a null count
                    // shows nothing.
                    Number left = freeDownloadOk.remaining;
                    if (left != null) {
                        Activity a = proGate.activity;
                        Toast.makeText(a, a.getString(R.string.free_downloads_left, Integer.valueOf(left.intValue())), 0).show();
                        return;
                    }
                    return;
                } else if (remaining instanceof ReasonedError) {
                    // A SITE_USED reason picks free_site_used; every other reason picks
                    // free_limit_reached.
                    proGate.showUpsell(((ReasonedError) remaining).reason == FailureReason.SITE_USED ? R.string.free_site_used : R.string.free_limit_reached);
                    return;
                } else if (remaining.equals(SentinelState.FIRST)) {
                    Activity gateActivity = proGate.activity;
                    String string = gateActivity.getString(R.string.free_not_genuine);
                    PlayerUtils.requireNotNullNamed(string, "getString(...)");
                    HedgehogGrabberHelper.showMessage(gateActivity, string);
                    return;
                } else {
                    // FIRST was handled above, so only SECOND reaches the server-unavailable
                    // message; any other object is rejected.
                    if (!remaining.equals(SentinelState.SECOND)) {
                        throw new IllegalEnumException();
                    }
                    Activity gateActivity = proGate.activity;
                    String unavailableText = gateActivity.getString(R.string.free_server_unavailable);
                    PlayerUtils.requireNotNullNamed(unavailableText, "getString(...)");
                    HedgehogGrabberHelper.showMessage(gateActivity, unavailableText);
                    return;
                }
            case 3:
                MainActivity mainActivity = (MainActivity) this.owner;
                FileStatus fileStatus = (FileStatus) this.value;
                HistoryCard historyCard = (HistoryCard) obj;
                String fileName = historyCard.fileName;
                Uri uri = (Uri) this.result;
                // The share job is skipped once the activity is finishing or destroyed, so no
                // chooser starts from a dead activity.
                if (mainActivity.isFinishing() || mainActivity.isDestroyed()) {
                    return;
                }
                // MISSING is checked before the URI, so a missing file is removed from history
                // even when a URI was found.
                if (fileStatus == FileStatus.MISSING) {
                    mainActivity.markDeleted(historyCard);
                    return;
                } else if (uri == null) {
                    mainActivity.showToast(R.string.file_unavailable);
                    return;
                } else {
                    try {
                        boolean audio = historyCard.audio;
                        // The MIME type comes from the file name together with the content
                        // resolver's type for the URI; application cards skip the resolver lookup
                        // and pass null.
                        IntentSpec shareType = NumberParser.resolveShareType(fileName, historyCard.application ? null : mainActivity.getContentResolver().getType(uri), audio);
                        Intent intent = new Intent("android.intent.action.SEND");
                        intent.setType(shareType.mimeType);
                        intent.putExtra("android.intent.extra.STREAM", uri);
                        // The ClipData carries the URI alongside the stream extra, and flag 1 is
                        // Intent.FLAG_GRANT_READ_URI_PERMISSION, which lets the receiving app read
                        // the URI picked through the chooser.
                        intent.setClipData(ClipData.newUri(mainActivity.getContentResolver(), fileName, uri));
                        intent.addFlags(1);
                        mainActivity.startActivity(Intent.createChooser(intent, mainActivity.getString(R.string.share_download_title)));
                        return;
                    } catch (ActivityNotFoundException e) {
                        mainActivity.showToast(R.string.file_unavailable);
                        return;
                    } catch (SecurityException e) {
                        mainActivity.showToast(R.string.file_unavailable);
                        return;
                    }
                }
            case 4:
                MainActivity mainActivity2 = (MainActivity) this.owner;
                CookieSession cookieSession = (CookieSession) this.value;
                Long owningGroupId = (Long) this.result;
                String screen = (String) obj;
                Object subscribeResult;
                try {
                    // The group id is sent as a query string: id 123 gives "group_id=123". A null
                    // id throws inside the try and becomes a failure like any API error.
                    VkApiClient companion = VkApiClient.INSTANCE;
                    StringBuilder sb = new StringBuilder();
                    sb.append("group_id=");
                    long longValue = owningGroupId.longValue();
                    sb.append(longValue);
                    // Any response value other than 1 is treated as not subscribed and turned into
                    // an IOException, which the catch wraps as a failure.
                    if (companion.callApi(cookieSession, "groups.join", sb.toString()).optInt("response") != 1) {
                        throw new IOException("VK did not subscribe");
                    }
                    subscribeResult = Unit2.INSTANCE;
                } catch (Throwable e) {
                    subscribeResult = ResultUtils.createFailure(e);
                }
                Throwable failureCause2 = ResultUtils.exceptionOrNull(subscribeResult);
                if (failureCause2 != null) {
                    Log.e("HedgehogResolver", "VK subscription failed", failureCause2);
                }
                // The UI update receives true only when no failure was recorded, plus the screen
                // name, and is posted through runOnUiThread in both the success and failure cases.
                mainActivity2.runOnUiThread(new SubscriptionUpdate(mainActivity2, !(subscribeResult instanceof Failure2), screen, 0));
                return;
            case 5:
                MediaSessionImpl mediaSessionImpl = (MediaSessionImpl) this.owner;
                String command = (String) obj;
                Bundle args = (Bundle) this.value;
                ControllerConnector complete = (ControllerConnector) this.result;
                // The command is forwarded to the session's own executor, so the TaskRunner runs
                // there rather than on the thread running this job.
                mediaSessionImpl.executor.execute(new TaskRunner(mediaSessionImpl, complete, command, args));
                return;
            case 6:
                MediaSessionImpl mediaSessionImpl2 = (MediaSessionImpl) this.owner;
                FrameSource future = (FrameSource) this.value;
                ListenerAdapter callback = (ListenerAdapter) obj;
                ControllerRecord host = (ControllerRecord) this.result;
                try {
                    TimeUnit timeUnit = TimeUnit.MILLISECONDS;
                    // A zero timeout means the connector is taken only if the future has already
                    // completed; a pending, cancelled, failed or interrupted future drops the host
                    // instead.
                    Object obj2 = future.get(0L, timeUnit);
                    ControllerConnector connector = (ControllerConnector) obj2;
                    // The callback's key is updated with false only for tracked hosts, but the
                    // connector is attached to the callback either way.
                    if (mediaSessionImpl2.isTracked(host)) {
                        callback.target.update(callback.key, false);
                    }
                    connector.attach(callback);
                    return;
                } catch (CancellationException | ExecutionException | InterruptedException | TimeoutException e) {
                    // On any of these failures the host is removed from callbackHost and the
                    // callback is never attached.
                    mediaSessionImpl2.callbackHost.remove(host);
                    return;
                }
            case 7:
                ExoPlayer exoPlayer = (ExoPlayer) this.owner;
                MediaPlayerActivity activity = (MediaPlayerActivity) this.value;
                Uri musicUri = (Uri) obj;
                byte[] artwork = (byte[]) this.result;

                int defaultIndex = MediaPlayerActivity.defaultIndex;
                BasePlayerController player = (BasePlayerController) exoPlayer;
                ElementValue config = player.getCurrentMediaItem();
                // The artwork is ignored if nothing is playing or the activity has since switched
                // to a different player instance.
                if (config == null || activity.player != exoPlayer) {
                    return;
                }
                MediaItem playback = config.localConfig;
                // The artwork is applied only if the current item's URI still equals the one it
                // was loaded for, so artwork from a slow load is not attached to a different
                // track.
                if (PlayerUtils.equalsNullable(playback != null ? playback.uri : null, musicUri)) {
                    PlayerImpl playerImpl = (PlayerImpl) exoPlayer;
                    int currentMediaItemIndex = playerImpl.getCurrentMediaItemIndex();
                    MediaItemBuilder builder = config.buildUpon();
                    ByteBuilder metadataBuilder = config.metadata.buildUpon();
                    metadataBuilder.setArtwork(artwork, 3);
                    builder.metadata = new DataSourceFactory(metadataBuilder);
                    // The current item is rebuilt with the new metadata and replaced at the same
                    // index, leaving the rest of the playlist unchanged.
                    player.replaceMediaItem(currentMediaItemIndex, builder.build());
                    return;
                }
                return;
            case 8:
                File file2 = (File) this.owner;
                MediaLibraryPanel mediaLibraryPanel = (MediaLibraryPanel) this.value;
                MediaEntry2 mediaEntry2 = (MediaEntry2) obj;
                Entry room = (Entry) this.result;
                // A null file, or a path that is not a regular file, skips the move; the thumbnail
                // cache is still evicted below.
                if (file2 != null) {
                    File intermediateLocal = file2.isFile() ? file2 : null;
                    if (intermediateLocal != null) {
                        MediaLibrary vault = mediaLibraryPanel.privateStore;
                        // The cover is stored in the covers folder of the private store's
                        // directory, under a file name derived from the entry's URI.
                        File coverDir = new File((File) vault.delegate, "covers");
                        String mediaId = AppUtilsKt.thumbnailFileName(mediaLibraryPanel.toMediaEntry(room).uri);
                        File target = new File(coverDir, mediaId);
                        File parentFile = target.getParentFile();
                        // The parent folder is created first so the rename has somewhere to land.
                        if (parentFile != null) {
                            parentFile.mkdirs();
                        }
                        // If the rename fails, the downloaded file is deleted so it does not
                        // linger next to the covers.
                        if (!intermediateLocal.renameTo(target)) {
                            intermediateLocal.delete();
                        }
                    }
                }
                // The cached thumbnail is evicted in every case, so the next load reads the new
                // cover or falls back.
                mediaLibraryPanel.privateThumbnails.evict(mediaLibraryPanel.toMediaEntry(room));
                return;
            case 9:
                MediaLibraryPanel.finishMoveToPrivate((MediaLibraryPanel) this.owner, (ArrayList) this.value, (ArrayList) obj, (ConnectionHolder) this.result);
                return;
            case 10:
                MediaLibraryPanel mediaLibraryPanel2 = (MediaLibraryPanel) this.owner;
                FileStatus exists = (FileStatus) this.value;
                Uri finalizeChanges = (Uri) obj;
                Transformer onUss = (Transformer) this.result;

                // A closed panel ignores late results entirely.
                boolean released = mediaLibraryPanel2.closed;
                if (released) {
                    return;
                }
                // A missing file is reported and the list is reloaded to drop it; a null URI for
                // an existing file only shows a toast.
                if (exists == FileStatus.MISSING) {
                    mediaLibraryPanel2.toast(R.string.file_deleted);
                    mediaLibraryPanel2.reload();
                    return;
                } else if (finalizeChanges == null) {
                    mediaLibraryPanel2.toast(R.string.file_unavailable);
                    return;
                } else {
                    onUss.transform(finalizeChanges);
                    return;
                }
            case 11:
                MediaLibraryPanel.finishDelete((MediaLibraryPanel) this.owner, (ArrayList) this.value, (ArrayList) obj, (IntHolder) this.result);
                return;
            case 12:
                ControllerHost controllerHost = (ControllerHost) this.owner;
                SettableFuture settableFuture = (SettableFuture) this.value;
                ControllerInfo controllerInfo = (ControllerInfo) obj;
                DispatchAdapter dispatchAdapter = (DispatchAdapter) this.result;
                try {
                    // The host's result future is chained into the settable future; a
                    // RuntimeException while building it becomes that future's exception, so
                    // waiters still complete.
                    settableFuture.setFuture(controllerHost.buildResult(controllerInfo, dispatchAdapter));
                } catch (RuntimeException e) {
                    settableFuture.setException(e);
                }
                return;
            case 13:
                QueueUpdater queueUpdater = (QueueUpdater) this.owner;
                AtomicInteger atomicInteger = (AtomicInteger) this.value;
                ArrayList metadataArgsListToAdd = (ArrayList) obj;
                ArrayList metadataFutures = (ArrayList) this.result;
                // Only the last finished bitmap load builds and publishes the queue.
                if (atomicInteger.incrementAndGet() == metadataArgsListToAdd.size()) {
                    ArrayList metadataList = new ArrayList();
                    for (int index = 0; index < metadataFutures.size(); index++) {
                        FrameSource frameSource = (FrameSource) metadataFutures.get(index);
                        Bitmap bitmap = null;
                        if (frameSource != null) {
                            try {
                                // A cancelled or failed bitmap load is only logged at debug level
                                // under the shared log lock, and the item is built with a null
                                // bitmap.
                                bitmap = (Bitmap) Comparators.getUninterruptibly(frameSource);
                            } catch (CancellationException | ExecutionException e3) {
                                synchronized (Logger.logLock) {
                                    Log.d("MediaSessionLegacyStub", Logger.formatMessage("Failed to get bitmap", e3));
                                }
                            }
                        }
                        ElementValue metadataArgs = (ElementValue) metadataArgsListToAdd.get(index);
                        int helperState = WpHelper.state;
                        // An empty id is passed on as a null media id.
                        String mediaId2 = metadataArgs.id.equals("") ? null : metadataArgs.id;
                        DataSourceFactory mediaMetadata = metadataArgs.metadata;
                        Bitmap bitmap2 = bitmap != null ? bitmap : null;
                        Bundle bundle = mediaMetadata.extras;
                        CharSequence title = mediaMetadata.title;
                        CharSequence description = mediaMetadata.description;
                        CharSequence subtitle = mediaMetadata.subtitle;
                        AbstractCollection arrayList2 = mediaMetadata.customActionIds;
                        Integer mediaType = mediaMetadata.mediaType;
                        Integer folderType = mediaMetadata.folderType;
                        // The extras bundle is copied, so keys added below never change the
                        // metadata's own bundle.
                        Bundle bundle2 = bundle != null ? new Bundle(bundle) : null;
                        // A folder type of -1 counts as absent, just like null.
                        boolean hasFolderType = folderType != null && folderType.intValue() != -1;
                        boolean hasMediaType = mediaType != null;
                        if (hasFolderType || hasMediaType) {
                            if (bundle2 == null) {
                                bundle2 = new Bundle();
                            }
                            if (hasFolderType) {
                                // The folder type is converted by WpHelper before being stored,
                                // while the media type is stored unchanged as a long.
                                bundle2.putLong("android.media.extra.BT_FOLDER_TYPE", WpHelper.toFolderType(folderType));
                            }
                            if (hasMediaType) {
                                bundle2.putLong("androidx.media3.session.EXTRAS_KEY_MEDIA_TYPE_COMPAT", mediaType.intValue());
                            }
                        }
                        // Custom action ids are added only when there are some, copied into a new
                        // list for the bundle.
                        if (!arrayList2.isEmpty()) {
                            if (bundle2 == null) {
                                bundle2 = new Bundle();
                            }
                            bundle2.putStringArrayList("androidx.media.utils.extras.CUSTOM_BROWSER_ACTION_ID_LIST", new ArrayList(arrayList2));
                        }
                        CharSequence displayTitle = mediaMetadata.displayTitle;
                        if (displayTitle == null) {
                            // Fill title, subtitle and description from the first non-empty fields in key order.
                            CharSequence[] charSequenceArr = new CharSequence[3];
                            int filled = 0;
                            int keyIndex = 0;
                            // The loop stops after three values are filled or the keys run out,
                            // and empty or null values are skipped. For example, if the only
                            // non-empty values in key order are "A" then "B", the title becomes
                            // "A", the subtitle "B" and the description null.
                            while (filled < 3 && keyIndex < LegacyKeys.DESCRIPTION_KEYS.length) {
                                int nextKeyIndex = keyIndex + 1;
                                String key = LegacyKeys.DESCRIPTION_KEYS[keyIndex];
                                CharSequence candidate;
                                switch (key) {
                                    case "android.media.metadata.ARTIST":
                                        candidate = mediaMetadata.artist;
                                        break;
                                    case "android.media.metadata.WRITER":
                                        candidate = mediaMetadata.writer;
                                        break;
                                    case "android.media.metadata.DISPLAY_SUBTITLE":
                                        candidate = subtitle;
                                        break;
                                    case "android.media.metadata.DISPLAY_DESCRIPTION":
                                        candidate = description;
                                        break;
                                    case "android.media.metadata.COMPOSER":
                                        candidate = mediaMetadata.composer;
                                        break;
                                    case "android.media.metadata.ALBUM":
                                        candidate = mediaMetadata.album;
                                        break;
                                    case "android.media.metadata.TITLE":
                                        candidate = title;
                                        break;
                                    case "android.media.metadata.ALBUM_ARTIST":
                                        candidate = mediaMetadata.albumArtist;
                                        break;
                                    default:
                                        candidate = null;
                                        break;
                                }
                                if (!TextUtils.isEmpty(candidate)) {
                                    charSequenceArr[filled] = candidate;
                                    filled++;
                                }
                                keyIndex = nextKeyIndex;
                            }
                            displayTitle = charSequenceArr[0];
                            subtitle = charSequenceArr[1];
                            description = charSequenceArr[2];
                        } else {
                            // With an explicit display title, the display title takes the title
                            // slot and subtitle and description keep their own values, so the real
                            // title is kept in the extras under the media3 compat key.
                            if (bundle2 == null) {
                                bundle2 = new Bundle();
                            }
                            bundle2.putCharSequence("androidx.media3.mediadescriptioncompat.title", title);
                        }
                        Uri artworkUri = mediaMetadata.artworkUri;
                        Uri mediaUri = metadataArgs.requestInfo.mediaUri;
                        MediaItemInfo3 itemInfo = new MediaItemInfo3(mediaId2, displayTitle, subtitle, description, bitmap2, artworkUri, bundle2, mediaUri);
                        // Each item's queue id is its position in the list as a long.
                        metadataList.add(new MediaMetadataItem(null, itemInfo, index == -1 ? -1L : index));
                    }
                    // The complete list replaces the session's queue in one call, only after every
                    // item has been built.
                    SessionStub.setQueue(((SessionStub) queueUpdater.stub).session, metadataList);
                    return;
                }
                return;
            case 14:
                MediaBrowserService2 mediaBrowserService2 = (MediaBrowserService2) this.owner;
                ControllerInfo controllerInfo2 = (ControllerInfo) this.value;
                AtomicReference atomicReference = (AtomicReference) obj;
                ResultHolder resultHolder = (ResultHolder) this.result;
                // When the controller's future completes, the listener passes it to a ClockAdapter
                // built over the shared reference and result holder; it is registered with
                // DirectExecutor.INSTANCE.
                FrameSource retrieveOfflineFile = mediaBrowserService2.session.futureFor(controllerInfo2);
                ClockAdapter clockAdapter = new ClockAdapter(atomicReference, resultHolder, 3);
                DirectExecutor directExecutor = DirectExecutor.INSTANCE;
                retrieveOfflineFile.addListener(new MultiTaskRunnable(retrieveOfflineFile, clockAdapter, 0), directExecutor);
                return;
            case 15:
                MediaBrowserService2 mediaBrowserService22 = (MediaBrowserService2) this.owner;
                BrowserUserInfo controllerCallback = (BrowserUserInfo) this.value;
                ControllerInfo controllerInfo3 = (ControllerInfo) obj;
                SessionConfig sessionParsed = (SessionConfig) this.result;
                // Dispatch is skipped once the session is released, so no callbacks reach a
                // controller of a dead session.
                if (mediaBrowserService22.session.isReleased()) {
                    return;
                }
                mediaBrowserService22.dispatcher.dispatch(controllerCallback, controllerInfo3, sessionParsed.primary, sessionParsed.secondary);
                return;
            case 16:
                ControllerHost controllerHost2 = (ControllerHost) this.owner;
                ResultEmitter sessionResultAdapterSupplier = (ResultEmitter) this.value;
                ControllerInfo controllerInfo4 = (ControllerInfo) obj;
                List list = (List) this.result;
                if (controllerHost2.isReleased()) {
                    return;
                }
                // prepare runs before the adapter delivers results, and only while the
                // host is not released.
                controllerHost2.prepare();
                // The results go out with the host's instance, the controller info and the list,
                // and only after prepare has run.
                sessionResultAdapterSupplier.deliver(controllerHost2.instance, controllerInfo4, list);
                return;
            case 17:
                ServiceBinder serviceBinder = (ServiceBinder) this.owner;
                ControllerHost serviceInterface = (ControllerHost) this.value;
                ControllerInfo controllerInfo5 = (ControllerInfo) obj;
                RemoteCloseable holder = (RemoteCloseable) this.result;
                // For a released host, the pending entry is removed and the remote holder is
                // closed, so neither stays tied to a dead session.
                if (serviceInterface.isReleased()) {
                    serviceBinder.pending.remove(controllerInfo5);
                    MediaParsingUtils.closeQuietly(holder);
                    return;
                } else {
                    FrameSource future3 = serviceInterface.futureFor(controllerInfo5);
                    ApkDownloader apkDownloader = new ApkDownloader(serviceBinder, controllerInfo5, serviceInterface, holder);
                    DispatchingExecutor dispatchingExecutor = new DispatchingExecutor(serviceBinder, 6);
                    // Otherwise ApkDownloader handles the controller's future when it completes,
                    // run through a DispatchingExecutor bound to this binder.
                    future3.addListener(new MultiTaskRunnable(future3, apkDownloader, 0), dispatchingExecutor);
                    return;
                }
            case 18:
                ControllerHost controllerHost3 = (ControllerHost) this.owner;
                SettableFuture onByteRead = (SettableFuture) this.value;
                Mapper bitmapState = (Mapper) obj;
                FrameSource bitmapFuture = (FrameSource) this.result;
                // Every path completes onByteRead: with null when released or after accept
                // succeeds, or with the thrown error, so nothing waiting on it is left hanging.
                if (controllerHost3.isReleased()) {
                    onByteRead.set(null);
                    return;
                }
                try {
                    bitmapState.accept(bitmapFuture);
                    onByteRead.set(null);
                    return;
                } catch (Throwable e) {
                    onByteRead.setException(e);
                    return;
                }
            case 19:
                ImageCacheManager imageCacheManager = (ImageCacheManager) this.owner;
                Bitmap bitmap3 = (Bitmap) this.value;
                String cacheKey = (String) obj;
                ThumbInfo requestBuilder = (ThumbInfo) this.result;
                // After close the cache keeps nothing, so the new bitmap is recycled at once; a
                // null bitmap needs no cleanup.
                if (imageCacheManager.closed) {
                    if (bitmap3 != null) {
                        bitmap3.recycle();
                        return;
                    }
                    return;
                }
                // The info is recorded even when the load produced no bitmap, but only a non-null
                // bitmap goes into the memory cache.
                imageCacheManager.entryMap.put(cacheKey, requestBuilder);
                if (bitmap3 != null) {
                    imageCacheManager.memoryCache.put(cacheKey, bitmap3);
                }
                // Removing the waiting list before invoking it means each waiting operation for
                // this key runs once, and each receives the same bitmap, possibly null, and info.
                Iterable operations = (List) imageCacheManager.loadingMap.remove(cacheKey);
                if (operations != null) {
                    Iterator it = operations.iterator();
                    while (it.hasNext()) {
                        ((Operation) it.next()).invoke(bitmap3, requestBuilder);
                    }
                    return;
                }
                return;
            case 20:
                List processors = (List) this.owner;
                ConfigHolder startWorkRunnable = (ConfigHolder) this.value;
                ExecutorConfig processor = (ExecutorConfig) obj;
                WorkDatabase listener = (WorkDatabase) this.result;
                // Every scheduler first cancels work for the key, and only then is scheduling run
                // again with the processor, the database and the same scheduler list.
                Iterator it2 = processors.iterator();
                while (it2.hasNext()) {
                    ((WorkScheduler) it2.next()).cancel(startWorkRunnable.key);
                }
                Schedulers.schedule(processor, listener, processors);
                return;
            default:
                Activity activity2 = (Activity) this.owner;
                Object closeDialogToDismiss = this.value;
                Dialog listener2 = (Dialog) obj;
                TaskRunner2 emailUrl = (TaskRunner2) this.result;
                // Support results arriving after the activity is finishing or destroyed are
                // ignored, leaving the dialog as it is.
                if (activity2.isFinishing() || activity2.isDestroyed()) {
                    return;
                }
                if (closeDialogToDismiss instanceof BooleanFlagHolder) {
                    listener2.dismiss();
                    // The dialog is dismissed only on this success path; the enabled flag picks
                    // support_again over support_sent, and duration 1 is Toast.LENGTH_LONG.
                    Toast.makeText(activity2, ((BooleanFlagHolder) closeDialogToDismiss).enabled ? R.string.support_again : R.string.support_sent, 1).show();
                    return;
                } else if (closeDialogToDismiss instanceof TaggedState) {
                    TaggedState taggedState = (TaggedState) closeDialogToDismiss;
                    // The TaggedState path runs the email task before showing its message.
                    emailUrl.getValue2();
                    String localizedMessage = taggedState.tag;
                    // The server's tag is shown only when it is non-null and the app locale's
                    // language is "ru"; for example, a tag with an English locale falls back to
                    // support_failed.
                    if (localizedMessage != null && PlayerUtils.equalsNullable(LocaleHelper.getAppLocale(activity2).getLanguage(), "ru")) {
                        message = localizedMessage;
                    }
                    if (message == null) {
                        message = activity2.getString(R.string.support_failed);
                        PlayerUtils.requireNotNullNamed(message, "getString(...)");
                    }
                    HedgehogGrabberHelper.showMessage(activity2, message);
                    return;
                } else if (!closeDialogToDismiss.equals(SupportSentinel.FAILED)) {
                    throw new IllegalEnumException();
                } else {
                    emailUrl.getValue2();
                    String failedText = activity2.getString(R.string.support_failed);
                    PlayerUtils.requireNotNullNamed(failedText, "getString(...)");
                    HedgehogGrabberHelper.showMessage(activity2, failedText);
                    return;
                }
        }
    }
}
