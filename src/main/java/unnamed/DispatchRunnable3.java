/*
 * Packs several background or UI actions into one Runnable. The kind code picks the action, and
 * five untyped slots supply its inputs, which each branch casts to its own types. Kind 0 opens a
 * finished download in an external app, kind 1 queues resolved episodes for download, kind 2
 * attaches parsed app details to a stored download record, and kind 3 fetches and stores a cover
 * image. Kind 4 builds a playlist for a library video before handing its intent on, and every
 * other kind runs a traced task and reports its result. Callers must put objects of the right type
 * in the right slots for the kind they pass, or the casts in run throw ClassCastException.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Trace;
import android.widget.Toast;

import app.hedgehog.grabber.R;
import app.hedgehog.grabber.ui.MainActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

// Merged lambda-targeted classes.
public final class DispatchRunnable3
        implements Runnable {
    /**
     * Selects the branch of run. The first constructor fixes it at 4, and any value without its
     * own case falls to the default branch, which runs a task.
     */
    public final int kind;

    /**
     * The five slots mean different things per kind. For example, kind 0 reads target as the
     * activity, data as the file status, extra as the history card, link as the URI and options as
     * the intent spec.
     */
    public final Object target;
    public final Object data;
    public final Object extra;
    public final Object link;
    public final Object options;

    /**
     * Builds the kind 4 action: uri goes to link, entries to data and intent to extra, matching
     * the casts in case 4 of run.
     */
    public DispatchRunnable3(MediaEntry2 item, Uri uri, List<MediaEntry2> entries,
                             Intent intent, MediaLibraryPanel panel) {
        kind = 4;
        this.target = item;
        this.link = uri;
        this.data = entries;
        this.extra = intent;
        this.options = panel;
    }

    /**
     * General constructor: the caller picks kind and must supply slot values that match that
     * kind's casts in run.
     */
    public DispatchRunnable3(Object target, Serializable data, Object extra,
                             Object link, Object options, int kind) {
        this.kind = kind;
        this.target = target;
        this.data = data;
        this.extra = extra;
        this.link = link;
        this.options = options;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                MainActivity root = (MainActivity) target;
                FileStatus status = (FileStatus) data;
                HistoryCard item = (HistoryCard) extra;
                Uri uri = (Uri) link;
                IntentSpec spec = (IntentSpec) options;
                // Skips the work if the activity is finishing or destroyed, since toasts, list
                // refreshes and startActivity would act on a screen that is going away.
                if (root.isFinishing() || root.isDestroyed()) return;
                switch (status) {
                    case PRESENT: {
                        // A present file with no URI still cannot be opened, so it is reported as
                        // unavailable.
                        if (uri == null) {
                            root.showToast(R.string.file_unavailable);
                            return;
                        }
                        // The download is recorded as done and the list is refreshed before the
                        // open attempt, so the state update stands even when no app can open the
                        // file.
                        HedgehogGrabberHelper.kind11.updateDownloadState(root,
                                item.id, true, root.getString(R.string.status_done),
                                root.getString(R.string.file_deleted));
                        root.refreshDownloads();
                        try {
                            Intent openIntent = new Intent(spec.action);
                            openIntent.setDataAndType(uri, spec.mimeType);
                            // Clip data plus the read-grant flag give the receiving app temporary
                            // read access to the URI.
                            openIntent.setClipData(ClipData.newUri(root.getContentResolver(),
                                    item.fileName, uri));
                            openIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            root.startActivity(openIntent);
                            return;
                        } catch (ActivityNotFoundException | SecurityException ex) {
                            root.showToast(R.string.play_apk_installer_unavailable);
                            return;
                        }
                    }
                    // The file is gone, so the card is marked deleted instead of opened.
                    case MISSING:
                        root.markDeleted(item);
                        return;
                    case UNKNOWN:
                        root.showToast(R.string.file_unavailable);
                        return;
                    default:
                        throw new IllegalEnumException();
                }
            }
            case 1: {
                MainActivity root = (MainActivity) target;
                ArrayList<Pair3> resolved = (ArrayList<Pair3>) data;
                VideoSeries series = (VideoSeries) extra;
                String pageUrl = (String) link;
                String fallbackAudio = (String) options;
                if (root.isFinishing() || root.isDestroyed()) return;
                // Each pair holds an episode and its resolved option. Pairs with a null option are
                // skipped here and counted below.
                for (Pair3 next : resolved) {
                    Episode episode = (Episode) next.first;
                    PageVideoOption media = (PageVideoOption) next.second;
                    if (media == null) continue;
                    String title = series.describeEpisode(episode);
                    String preferredAudio = media.audioName;
                    // The fallback audio name is used only when the option has a variant URL but
                    // no audio name of its own.
                    if (preferredAudio == null && media.variantUrl != null) {
                        preferredAudio = fallbackAudio;
                    }
                    ContextKey.enqueue(root, media.url, title, pageUrl,
                            null, media.variantUrl, media.height, null, null, false,
                            null, null, media.durationSeconds, false, null,
                            preferredAudio, media.userAgent, media.headers,
                            null, false, null, null, root.pendingReset, null, null,
                            root.downloadMode, null, null, 230453136);
                }
                // Counts the pairs with no option; for example, three pairs with one null second
                // give 1, and a long toast reports one unavailable episode. The negative check
                // catches the counter wrapping past Integer.MAX_VALUE.
                int unavailableCount = 0;
                if (!resolved.isEmpty()) {
                    for (Pair3 next : resolved) {
                        if (next.second == null && ++unavailableCount < 0) {
                            ArrayUtils.throwCountOverflow();
                            throw null;
                        }
                    }
                }
                if (unavailableCount > 0) {
                    Toast.makeText(root, root.getString(R.string.episodes_unavailable,
                            Integer.valueOf(unavailableCount)), Toast.LENGTH_LONG).show();
                }
                return;
            }
            case 2: {
                MainActivity root = (MainActivity) target;
                String id = (String) data;
                String downloadUrl = (String) extra;
                String pageUrl = (String) link;
                String recordId = (String) options;
                // Stops when add reports that the id was already in pendingKeys, so a second run
                // for the same id does no parsing or saving.
                if (!root.pendingKeys.add(id)) {
                    return;
                }
                PlayerUtils.requireNotNull(downloadUrl);
                PlayAppDetails details = ApkMetadataReader.INSTANCE
                        .parseApkMetadata(root, id, downloadUrl, pageUrl);
                // No parsed details means there is nothing to attach, and the UI follow-up below
                // is skipped too.
                if (details == null) {
                    return;
                }
                DownloadDatabase helper = DownloadDatabase.INSTANCE;
                PlayerUtils.requireNotNull(recordId);
                // Holding the database instance's lock makes the load, match and save one step
                // with respect to other code that locks the same object.
                synchronized (helper) {
                    JSONArray downloads = DownloadDatabase.loadJobs(root);
                    ClosedIntRange range = MathUtils.until(0, downloads.length());
                    ArrayList<JSONObject> entries = new ArrayList<>();
                    Iterator<Integer> iterator = range.iterator();
                    while (iterator.hasNext()) {
                        // Array slots that are not JSON objects are left out of the search.
                        JSONObject entry = downloads.optJSONObject(((IntRangeIterator) iterator).nextInt());
                        if (entry != null) {
                            entries.add(entry);
                        }
                    }
                    JSONObject match = null;
                    // The first entry whose id string equals recordId is used; any later entry
                    // with the same id is ignored.
                    for (JSONObject entry : entries) {
                        if (PlayerUtils.equalsNullable(entry.optString("id"), recordId)) {
                            match = entry;
                            break;
                        }
                    }
                    // Saves only when a matching record exists and tryAttachDetails reports
                    // success. The match is an element of the downloads array itself, so saving
                    // that array includes the edit.
                    if (match != null && DownloadDatabase.tryAttachDetails(match, id, details)) {
                        DownloadDatabase.saveJobs(root, downloads, true);
                    }
                }
                // Posts a follow-up to the UI thread whether or not a record was updated.
                root.runOnUiThread(new DelayedRunnable(root, 5));
                return;
            }
            case 3: {
                Context context = (Context) target;
                String location = (String) data;
                String url = (String) extra;
                String referer = (String) link;
                String userAgent = (String) options;
                // location and referer must be non-null, while url and userAgent go to fetchCover
                // unchecked.
                PlayerUtils.requireNotNullParameter(location, "location");
                PlayerUtils.requireNotNullParameter(referer, "referer");
                byte[] bytes = CoverDownloader.fetchCover(url, referer, userAgent);
                // A null result means the fetch produced no bytes, so no cover is stored.
                if (bytes != null) {
                    CoverDownloader.storeCover(context, location, bytes);
                }
                return;
            }
            case 4: {
                MediaEntry2 item = (MediaEntry2) target;
                Uri uri = (Uri) link;
                List<MediaEntry2> items = (List<MediaEntry2>) data;
                Intent intent = (Intent) extra;
                MediaLibraryPanel panel = (MediaLibraryPanel) options;
                // Only videos get a playlist. Any other type goes straight to the posted hide task
                // with the intent unchanged.
                if (item.type == MediaType.VIDEO) {
                    String primaryUrl = uri.toString();
                    PlayerUtils.requireNotNullNamed(primaryUrl, "toString(...)");
                    // The tapped item becomes the primary entry, built from the URI given to the
                    // constructor rather than from a lookup.
                    MediaEntry primary = new MediaEntry(primaryUrl, item.name, false);
                    ArrayList<MediaEntry> entries = new ArrayList<>();
                    for (MediaEntry2 currentItem : items) {
                        MediaEntry entry = null;
                        Object uriResult;
                        // Each item's saved URI is resolved on its own. A thrown error becomes a
                        // failure value and then null, so a bad item is dropped instead of
                        // aborting the whole list.
                        try {
                            uriResult = Comparators.resolveSavedUri(panel.activity, currentItem.uri);
                        } catch (Throwable throwable) {
                            uriResult = ResultUtils.createFailure(throwable);
                        }
                        if (uriResult instanceof Failure2) {
                            uriResult = null;
                        }
                        Uri currentUri = (Uri) uriResult;
                        if (currentUri != null) {
                            String currentUrl = currentUri.toString();
                            PlayerUtils.requireNotNullNamed(currentUrl, "toString(...)");
                            entry = new MediaEntry(currentUrl, currentItem.name, false);
                        }
                        if (entry != null) {
                            entries.add(entry);
                        }
                    }
                    // Stores the resolved entries, combined with the primary entry through
                    // selectWithIndex, in the intent.
                    PlaylistTokenStore.stashPlaylist(intent,
                            CommonUtils.selectWithIndex(entries, primary));
                }
                // The hide task is posted on the panel's handler for every media type, after any
                // playlist has been stashed in the intent.
                panel.handler.post(new DelayedHideTask(panel, intent, 29));
                return;
            }
            default: {
                ContextKey executor = (ContextKey) target;
                String key = (String) data;
                ValueProvider block = (ValueProvider) extra;
                ActionSink callback = (ActionSink) link;
                FutureHolder future = (FutureHolder) options;
                // executor is only null-checked through getClass and is not used otherwise.
                executor.getClass();
                // The tracing flag is read once, so beginSection and endSection stay paired.
                boolean tracing = MathUtils.isTraceEnabled();
                try {
                    if (tracing) {
                        PlayerUtils.requireNotNullParameter(key, "label");
                        // The key must be non-null only when tracing is on, because it is used
                        // only to name the section.
                        Trace.beginSection(MathUtils.sectionName(key));
                    }
                    try {
                        // The block's return value is ignored: finishing without throwing counts
                        // as success, which goes to both the callback and the future.
                        block.getValue2();
                        ResultState success = TaskResult.SUCCESS;
                        callback.accept(success);
                        future.set(success);
                    } catch (Throwable throwable) {
                        callback.accept(new Failure(throwable));
                        future.setException(throwable);
                    }
                } finally {
                    if (tracing) {
                        Trace.endSection();
                    }
                }
            }
        }
    }
}
