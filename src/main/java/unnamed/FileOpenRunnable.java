/*
 * Reacts to the outcome of checking a downloaded file, unless the activity is finishing or
 * destroyed. A deleted file is marked in the download state, the list is refreshed and a toast is
 * shown; an unavailable file only shows a toast. An available file is marked and refreshed, then
 * opened either through a system chooser with a read grant or in the in-app player, carrying the
 * playlist when one is given. If no activity can open it, FileFallbackTask is queued on the
 * activity's ioExecutor.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;

import app.hedgehog.grabber.R;
import app.hedgehog.grabber.ui.MainActivity;
import app.hedgehog.grabber.ui.MediaPlayerActivity;
import app.hedgehog.grabber.ui.ShareActivity;

public final class FileOpenRunnable implements Runnable {
    public final MainActivity activity;
    public final FileStatus resultCode;
    public final String fileTitle;
    public final Uri fileUri;
    public final boolean openExternal;
    public final HistoryCard item;
    public final PlayerQueue playlistItems;
    public final String videoId;

    public FileOpenRunnable(MainActivity activity, FileStatus resultCode, String fileTitle, Uri fileUri, boolean openExternal, HistoryCard item, PlayerQueue playlistItems, String videoId) {
        this.activity = activity;
        this.resultCode = resultCode;
        this.fileTitle = fileTitle;
        this.fileUri = fileUri;
        this.openExternal = openExternal;
        this.item = item;
        this.playlistItems = playlistItems;
        this.videoId = videoId;
    }

    @Override
    public final void run() {
        HistoryCard item = this.item;
        String fileName = item.fileName;
        boolean isAudio = item.audio;
        HedgehogGrabberHelper helper = HedgehogGrabberHelper.INSTANCE;
        MainActivity activity = this.activity;
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            // The switch uses the ordinal, so the cases depend on FileStatus declaration order: 0
            // opens the file, 1 reports it deleted, 2 reports it unavailable.
            int status = this.resultCode.ordinal();
            String fileTitle = this.fileTitle;
            switch (status) {
                case 1: {
                    String doneText = activity.getString(R.string.status_done);
                    String deletedText = activity.getString(R.string.file_deleted);
                    // Passes false here, where the open case passes true with the same two label
                    // strings.
                    helper.updateDownloadState(activity, fileTitle, false, doneText, deletedText);
                    activity.refreshDownloads();
                    activity.showToast(R.string.file_deleted);
                    break;
                }
                case 0: {
                    Uri uri = this.fileUri;
                    // A missing URI counts as unavailable and leaves the download state untouched.
                    if (uri == null) {
                        activity.showToast(R.string.file_unavailable);
                        return;
                    }
                    String doneText = activity.getString(R.string.status_done);
                    String deletedText = activity.getString(R.string.file_deleted);
                    helper.updateDownloadState(activity, fileTitle, true, doneText, deletedText);
                    activity.refreshDownloads();
                    try {
                        if (this.openExternal) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            // The resolver may report no type, or only a generic binary type, for
                            // the URI.
                            String type = activity.getContentResolver().getType(uri);
                            // A generic binary type tells other apps nothing; use a wildcard media type instead.
                            if (type != null && type.equals("application/octet-stream")) {
                                type = null;
                            }
                            if (type == null) {
                                type = isAudio ? "audio/*" : "video/*";
                            }
                            intent.setDataAndType(uri, type);
                            // The URI is also put in ClipData so that the read grant from the flag
                            // below covers the receiving app.
                            intent.setClipData(ClipData.newUri(activity.getContentResolver(), fileName, uri));
                            // Flag 1 is Intent.FLAG_GRANT_READ_URI_PERMISSION.
                            intent.addFlags(1);
                            Intent chooser = Intent.createChooser(intent, activity.getString(R.string.media_open_external));
                            // Keep this app's own share target out of the chooser.
                            chooser.putExtra("android.intent.extra.EXCLUDE_COMPONENTS", (Parcelable[]) new ComponentName[]{new ComponentName(activity, ShareActivity.class)});
                            activity.startActivity(chooser);
                            return;
                        }
                        int defaultValue = MediaPlayerActivity.DEFAULT_VALUE;
                        Intent openIntent = IntentFactory.createPlayerIntent(activity, uri, fileName, isAudio);
                        PlayerQueue playerQueue = this.playlistItems;
                        if (playerQueue != null) {
                            // The playlist travels with the intent only when one was supplied;
                            // without it the player gets just this file.
                            PlaylistTokenStore.stashPlaylist(openIntent, playerQueue);
                        }
                        activity.startActivity(openIntent);
                        return;
                    } catch (ActivityNotFoundException e) {
                        activity.ioExecutor.execute(new FileFallbackTask(activity, this.videoId, fileTitle, 0));
                    } catch (SecurityException e) {
                        activity.showToast(R.string.file_unavailable);
                    }
                    break;
                }
                case 2:
                    activity.showToast(R.string.file_unavailable);
                    return;
                default:
                    // Any ordinal above 2 throws.
                    throw new IllegalEnumException();
            }
        }
    }
}
