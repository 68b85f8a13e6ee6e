/*
 * Collects helpers for notifications, codec and audio checks, foreground starts and a combined
 * list of downloaded media. buildNotification turns a message payload into a Notification and
 * calls buildPendingIntent once for the body and once per button. loadDownloadedItems merges five
 * sources in a fixed order: MediaStore rows from listMediaStoreDownloads, folder trees from
 * listSafFiles, the app's own external files, finished jobs from DownloadDatabase, and job
 * history. It then filters the merged files into one MediaListing. getPerformancePointSupport
 * calls getAvcPerformanceLevel and stores its verdict in the static
 * BrowserUtils.ignorePerformancePoints, which is shared by every later call.
 */
package unnamed;

import android.app.ForegroundServiceStartNotAllowedException;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.UriPermission;
import android.database.Cursor;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.media.MediaCodecInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;

import androidx.work.impl.foreground.SystemForegroundService;

import app.hedgehog.grabber.R;
import app.hedgehog.grabber.server.DeviceMessageDismissReceiver;
import app.hedgehog.grabber.ui.HomeActivity;
import app.hedgehog.grabber.ui.ProActivity;
import app.hedgehog.grabber.ui.SettingsActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stateless holder of static helpers; it is abstract only so that it is never instantiated.
 */
public abstract class MediaUtilKt {
    /**
     * Like the two helpers below, this forwards one flag to a builder method that exists only on
     * newer API levels, so callers must check the SDK first, as buildNotification does for API 29.
     */
    public static final void setContextualActionsAllowed(Notification.Builder builder, boolean z) {
        builder.setAllowSystemGeneratedContextualActions(z);
    }

    public static final void setCapturePolicy(AudioAttributes.Builder builder, int i) {
        builder.setAllowedCapturePolicy(i);
    }

    public static final void muteHapticChannels(AudioAttributes.Builder builder, boolean z) {
        builder.setHapticChannelsMuted(z);
    }

    /**
     * Returns null for NoAction, so the caller attaches nothing. Each other action becomes a
     * broadcast or activity PendingIntent under request code i. Callers pass distinct codes so
     * that two intents from one notification do not resolve to the same PendingIntent.
     */
    public static final PendingIntent buildPendingIntent(Context context, String str, int i, MessageAction messageAction) {
        Intent action;
        if (messageAction.equals(NoAction.INSTANCE)) {
            return null;
        }
        // DismissAction carries the message id to DeviceMessageDismissReceiver. No activity is
        // started for it.
        if (messageAction.equals(DismissAction.INSTANCE)) {
            int stabilityFlag = DeviceMessageDismissReceiver.DEFAULT_INT;
            PlayerUtils.requireNotNullParameter(context, "context");
            Intent putExtra = new Intent(context, (Class<?>) DeviceMessageDismissReceiver.class).putExtra("app.hedgehog.grabber.extra.DEVICE_MESSAGE_ID", str);
            PlayerUtils.requireNotNullNamed(putExtra, "putExtra(...)");
            // Uses the same flag value as the activity branch at the end.
            return PendingIntent.getBroadcast(context, i, putExtra, 67108864);
        }
        // Both link actions produce an ACTION_VIEW intent through createBrowsableIntent.
        if (messageAction instanceof UrlAction) {
            action = createBrowsableIntent(((UrlAction) messageAction).url);
        } else if (messageAction instanceof TelegramAction) {
            Integer num = ((TelegramAction) messageAction).postId;
            // Without a post id the link opens the channel itself. With one, the id is added to
            // the base link, so both the deep link and the web fallback point at the same post.
            String str2 = "tg://resolve?domain=sample_channel";
            if (num != null) {
                str2 = Strings.appendNumber(num.intValue(), "tg://resolve?domain=sample_channel&post=");
            }
            action = createBrowsableIntent(str2);
            // If no installed activity can handle the tg: scheme, the intent is replaced with the
            // https form of the same target, which a browser can open.
            if (action.resolveActivity(context.getPackageManager()) == null) {
                String str3 = "https://t.me/sample_channel";
                if (num != null) {
                    str3 = Strings.appendNumber(num.intValue(), "https://t.me/sample_channel/");
                }
                action = createBrowsableIntent(str3);
            }
        } else {
            // Any action type not handled above fails loudly instead of producing a notification
            // with no target.
            if (!(messageAction instanceof OpenScreenAction)) {
                throw new IllegalEnumException();
            }
            Class<?> activityClass;
            switch (((OpenScreenAction) messageAction).screen) {
                case HOME:
                    activityClass = HomeActivity.class;
                    break;
                case PRO:
                    activityClass = ProActivity.class;
                    break;
                case SETTINGS:
                    activityClass = SettingsActivity.class;
                    break;
                default:
                    throw new IllegalEnumException();
            }
            // The screen's flags are added here. The flag added below applies to every activity
            // intent, including the URL and Telegram ones.
            action = new Intent(context, activityClass).addFlags(603979776);
        }
        Intent addFlags = action.addFlags(268435456);
        PlayerUtils.requireNotNullNamed(addFlags, "addFlags(...)");
        // PendingIntent.getActivity is used for every branch except dismiss, so tapping opens a
        // screen or link directly.
        return PendingIntent.getActivity(context, i, addFlags, 67108864);
    }

    /**
     * Returns 0 when the decoder reports no performance points or they are judged unreliable, 1
     * when none covers the request, and 2 when one does. The frame rate is cut to an int first, so
     * 59.94 is checked as 59.
     */
    public static final int getPerformancePointSupport(MediaCodecInfo.VideoCapabilities videoCapabilities, int width, int height, double frameRate) {
        List<MediaCodecInfo.VideoCapabilities.PerformancePoint> supportedPerformancePoints = videoCapabilities.getSupportedPerformancePoints();
        // A null and an empty list mean the same here: there is no data, so the answer is 0.
        if (supportedPerformancePoints == null || supportedPerformancePoints.isEmpty()) {
            return 0;
        }
        MediaCodecInfo.VideoCapabilities.PerformancePoint performancePoint = new MediaCodecInfo.VideoCapabilities.PerformancePoint(width, height, (int) frameRate);
        int support = 1;
        for (int i = 0; i < supportedPerformancePoints.size(); i++) {
            // Stops at the first reported point that covers the request. The order of the list
            // does not affect the result.
            if (ActionDispatcher2.asPerformancePoint(supportedPerformancePoints.get(i)).covers(performancePoint)) {
                support = 2;
                break;
            }
        }
        // On the first miss, decide once whether the reported performance points are trusted
        if (support == 1 && BrowserUtils.ignorePerformancePoints == null) {
            int sdkInt = Build.VERSION.SDK_INT;
            boolean ignore = true;
            // On API 37 and above the points are always trusted. Below it, trust depends on the
            // AVC probe. From API 35 the probe with argument true must not give 1. Before 35, the
            // probe with false must also give 2. For example, on API 34 with probe(true)=2 and
            // probe(false)=2 the points are trusted, so this returns 1. If probe(false) were 0, it
            // would return 0.
            if (sdkInt < 37) {
                int level = getAvcPerformanceLevel(true);
                if (sdkInt >= 35 ? level != 1 : getAvcPerformanceLevel(false) == 2 && level != 1) {
                    ignore = false;
                }
            } else {
                ignore = false;
            }
            // The verdict is cached in shared static state, so the codec probes run at most once
            // while the field stays null.
            BrowserUtils.ignorePerformancePoints = ignore;
            if (ignore) {
                return 0;
            }
        }
        return support;
    }

    public static final Intent createBrowsableIntent(String str) {
        Intent addCategory = new Intent("android.intent.action.VIEW", Uri.parse(str).normalizeScheme()).addCategory("android.intent.category.BROWSABLE");
        PlayerUtils.requireNotNullNamed(addCategory, "addCategory(...)");
        return addCategory;
    }

    /**
     * Builds a notification on the "device_messages" channel whose body and buttons all carry the
     * payload id. Request codes run from i for the body to i+1+index for each button. For example,
     * with i=100 and two buttons the codes are 100, 101 and 102.
     */
    public static final Notification buildNotification(Context context, NotificationPayload notificationPayload, int i) {
        PlayerUtils.requireNotNullParameter(context, "context");
        PlayerUtils.requireNotNullParameter(notificationPayload, "message");
        String str = notificationPayload.text;
        String str2 = notificationPayload.id;
        MessageAction messageAction = notificationPayload.action;
        // A payload with no action still gets a tap target that opens the home screen.
        if (messageAction == null) {
            messageAction = new OpenScreenAction(NavigationTab.HOME);
        }
        PendingIntent buildPendingIntent = buildPendingIntent(context, str2, i, messageAction);
        Notification.Builder visibility = new Notification.Builder(context, "device_messages").setSmallIcon(R.drawable.ic_notification_hedgehog).setContentTitle(notificationPayload.title).setContentText(str).setStyle(new Notification.BigTextStyle().bigText(str)).setCategory("msg").setVisibility(0);
        // A re-post under the same notification id updates the content without sounding or
        // vibrating again.
        visibility.setOnlyAlertOnce(true);
        // Auto-cancel is on only when there is a content intent. A notification that does nothing
        // on tap therefore stays until it is dismissed.
        boolean z = false;
        if (buildPendingIntent != null) {
            z = true;
        }
        Notification.Builder autoCancel = visibility.setAutoCancel(z);
        PlayerUtils.requireNotNullNamed(autoCancel, "setAutoCancel(...)");
        if (buildPendingIntent != null) {
            autoCancel.setContentIntent(buildPendingIntent);
        }
        // Stops the system from adding its own smart reply or action chips next to the payload's
        // buttons.
        if (Build.VERSION.SDK_INT >= 29) {
            setContextualActionsAllowed(autoCancel, false);
        }
        int i2 = 0;
        for (Object obj : notificationPayload.buttons) {
            int i3 = i2 + 1;
            // Guards the running index against int overflow before it is used in a request code.
            if (i2 < 0) {
                ArrayUtils.throwIndexOverflow();
                throw null;
            }
            MessageButton messageButton = (MessageButton) obj;
            PendingIntent buildPendingIntent2 = buildPendingIntent(context, str2, i + 1 + i2, messageButton.action);
            // A button whose action yields no PendingIntent (NoAction) is dropped, but its index
            // is still used up, so the following buttons keep their request codes.
            if (buildPendingIntent2 != null) {
                autoCancel.addAction(new Notification.Action.Builder(null, messageButton.label, buildPendingIntent2).build());
            }
            i2 = i3;
        }
        Notification build = autoCancel.build();
        PlayerUtils.requireNotNullNamed(build, "build(...)");
        return build;
    }

    /**
     * Lists only the direct children of the tree's root document, with no recursion into
     * subfolders. Each file becomes a FoundFile keyed "doc|<authority>|<documentId>". A null
     * cursor raises IllegalStateException, and query errors propagate to the caller.
     */
    public static final ArrayList listSafFiles(Context context, Uri uri) throws IOException {
        String treeDocumentId = DocumentsContract.getTreeDocumentId(uri);
        Uri buildChildDocumentsUriUsingTree = DocumentsContract.buildChildDocumentsUriUsingTree(uri, treeDocumentId);
        // The projection order fixes the column indexes read below: 0 id, 1 name, 2 MIME type, 3
        // size, 4 last modified.
        String[] strArr = {"document_id", "_display_name", "mime_type", "_size", "last_modified"};
        ArrayList arrayList = new ArrayList();
        Cursor query = context.getContentResolver().query(buildChildDocumentsUriUsingTree, strArr, null, null, null);
        if (query == null) {
            throw new IllegalStateException("Folder cannot be listed");
        }
        try {
            while (query.moveToNext()) {
                String string = query.getString(0);
                // Rows without a document id cannot be turned into a URI or key and are skipped.
                if (string == null) {
                    continue;
                }
                String string2 = query.getString(2);
                // Folders are recognised only by the directory MIME type. Every other row,
                // including one with a null type, is treated as a file.
                if (!PlayerUtils.equalsNullable(string2, "vnd.android.document/directory")) {
                    long j = 0;
                    // A missing timestamp becomes 0. The same value fills both the added and
                    // modified fields of FoundFile, since the provider gives only one time.
                    long j2 = query.isNull(4) ? 0L : query.getLong(4);
                    // The key format matches the "doc|" keys built from job URIs in
                    // loadDownloadedItems, so the same document found both ways collapses into one
                    // item.
                    String str2 = "doc|" + uri.getAuthority() + "|" + string;
                    String uri2 = DocumentsContract.buildDocumentUriUsingTree(uri, string).toString();
                    PlayerUtils.requireNotNullNamed(uri2, "toString(...)");
                    String str = query.getString(1);
                    if (str == null) {
                        str = "";
                    }
                    if (!query.isNull(3)) {
                        j = query.getLong(3);
                    }
                    // SAF files are never marked pending. A missing size is stored as 0, and
                    // loadDownloadedItems later drops such entries.
                    arrayList.add(new FoundFile(str2, uri2, str, string2, j, j2, j2, false));
                }
            }
        } catch (Throwable th) {
            // Closes the cursor with the failure attached before rethrowing. The close after the
            // loop covers only the normal path.
            try {
                throw th;
            } finally {
                MediaUtil.closeSuppressed(query, th);
            }
        }
        query.close();
        return arrayList;
    }

    /**
     * Probes AVC decoders, including those of the alternative MIME type, by asking whether
     * 1280x720 at 60 fps is covered. The first decoder that reports any performance points decides
     * the result: 2 if covered, 1 if not. Decoders without points are skipped. If none reports
     * points, or the lookup fails, the result is 0.
     */
    public static final int getAvcPerformanceLevel(boolean z) {
        try {
            FormatBuilder formatBuilder = new FormatBuilder();
            formatBuilder.sampleMimeType = MimeTypes.normalize("video/avc");
            Format format = new Format(formatBuilder);
            String str = format.sampleMimeType;
            if (str != null) {
                List decoderInfos = CodecSelector.getDecoderInfos(str, z, false);
                String alternativeMimeType = CodecSelector.getAlternativeMimeType(format);
                // Decoders for the alternative MIME type are appended after the primary ones, so
                // the primary decoders are checked first.
                List alternativeInfos = alternativeMimeType == null ? ArrayBackedList.EMPTY : CodecSelector.getDecoderInfos(alternativeMimeType, z, false);
                ParamsBuilder builder = ImageLoader.builder();
                builder.addAll(decoderInfos);
                builder.addAll(alternativeInfos);
                ArrayBackedList build = builder.build();
                for (int i = 0; i < build.size; i++) {
                    if (((CodecEntry) build.get(i)).mediaCodecInfo != null) {
                        MediaCodecInfo.VideoCapabilities videoCapabilities = ((CodecEntry) build.get(i)).mediaCodecInfo.getVideoCapabilities();
                        if (videoCapabilities != null) {
                            List<MediaCodecInfo.VideoCapabilities.PerformancePoint> supportedPerformancePoints = videoCapabilities.getSupportedPerformancePoints();
                            if (supportedPerformancePoints != null && !supportedPerformancePoints.isEmpty()) {
                                MediaCodecInfo.VideoCapabilities.PerformancePoint performancePoint = new MediaCodecInfo.VideoCapabilities.PerformancePoint(1280, 720, 60);
                                for (int i2 = 0; i2 < supportedPerformancePoints.size(); i2++) {
                                    if (ActionDispatcher2.asPerformancePoint(supportedPerformancePoints.get(i2)).covers(performancePoint)) {
                                        return 2;
                                    }
                                }
                                // A decoder that has points but none covering 720p60 ends the
                                // search with 1; later decoders are not consulted.
                                return 1;
                            }
                        }
                    }
                }
            }
        } catch (CodecLookupException e) {
            // No decoder information available; treat as unknown
        }
        return 0;
    }

    /**
     * Returns every encoding from SUPPORTED_ENCODINGS that the SDK level allows and that
     * AudioTrack can play directly with the given attributes. Each one is tested at 48000 Hz with
     * one fixed channel mask. The list follows the map's key order.
     */
    public static final ArrayBackedList getDirectPlaybackEncodings(AudioAttributesHolder audioAttributesHolder) {
        ParamsBuilder builder = ImageLoader.builder();
        Iterator it = AudioOutputCapabilities.SUPPORTED_ENCODINGS.keySet().iterator();
        while (it.hasNext()) {
            Object next = it.next();
            int intValue = ((Number) next).intValue();
            if (Build.VERSION.SDK_INT >= AudioCompat.minSdkForEncoding(intValue) && AudioTrack.isDirectPlaybackSupported(new AudioFormat.Builder().setChannelMask(12).setEncoding(intValue).setSampleRate(48000).build(), audioAttributesHolder.getAudioAttributes())) {
                builder.add(next);
            }
        }
        // Encoding 2 is always appended last, so the result is never empty even when no direct
        // playback is supported.
        builder.add(2);
        return builder.build();
    }

    /**
     * Finds the highest channel count from 10 down to 1 that can be played directly with encoding
     * i at sample rate i2. Counts with no known mask (0) are skipped. For example, if 8 and 6 are
     * both supported, 8 is returned. The result is 0 if none is supported.
     */
    public static final int getMaxDirectPlaybackChannels(int i, int i2, AudioAttributesHolder audioAttributesHolder) {
        for (int i3 = 10; i3 > 0; i3--) {
            int channelMaskFor = AudioCompat.channelMaskFor(i3);
            if (channelMaskFor != 0 && AudioTrack.isDirectPlaybackSupported(new AudioFormat.Builder().setEncoding(i).setSampleRate(i2).setChannelMask(channelMaskFor).build(), audioAttributesHolder.getAudioAttributes())) {
                return i3;
            }
        }
        return 0;
    }

    /**
     * Returns MediaStore rows whose relative path is exactly Download/<name> for a name in set,
     * compared without regard to case. Files in deeper subfolders are not matched. Each query
     * failure is swallowed, so a bad collection only loses its own rows.
     */
    public static final List listMediaStoreDownloads(Context context, Set set) {
        List emptyItems = EmptyList.INSTANCE;
        // The Downloads collection and the relative_path and is_pending columns need API 29, so
        // older devices get an empty list.
        if (Build.VERSION.SDK_INT < 29) {
            return emptyItems;
        }
        int sizeOf = ListUtils.sizeOf(set);
        ArrayList arrayList = new ArrayList(sizeOf);
        Iterator it = set.iterator();
        while (it.hasNext()) {
            // Builds targets such as "download/videos" for the folder "Videos". They are
            // lowercased in Locale.ROOT so that the comparison does not depend on the device
            // locale.
            String path = Strings.concatThree(Environment.DIRECTORY_DOWNLOADS, "/", (String) it.next());
            Locale locale = Locale.ROOT;
            arrayList.add(StringFormat.lowerCase(locale, "ROOT", path, locale, "toLowerCase(...)"));
        }
        Set set2 = CollectionUtils.toSet(arrayList);
        // The projection order fixes the indexes read below: 0 id, 1 name, 2 MIME, 3 size, 4
        // added, 5 modified, 6 relative path, 7 pending.
        String[] strArr = {"_id", "_display_name", "mime_type", "_size", "date_added", "date_modified", "relative_path", "is_pending"};
        ArrayList arrayList3 = new ArrayList();
        List uris = MediaUtils.singletonListOf(MediaStore.Downloads.EXTERNAL_CONTENT_URI);
        // The Video and Audio collections are searched only when folder sync is available. They
        // come before Downloads in the combined list, so their rows are added first.
        List collection = MediaUtil.isFolderSyncAvailable(context)
                ? ArrayUtils.toList(new Uri[]{MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI})
                : emptyItems;
        ArrayList arrayList4 = (ArrayList) CollectionUtils.plus(collection, uris);
        Iterator it3 = arrayList4.iterator();
        while (it3.hasNext()) {
            Uri uri2 = (Uri) it3.next();
            try {
                Cursor query = context.getContentResolver().query(uri2, strArr, null, null, null);
                if (query != null) {
                    try {
                        while (query.moveToNext()) {
                            String string = query.getString(6);
                            if (string != null) {
                                // The relative path is stored with a trailing "/". For example,
                                // "Download/Videos/" is trimmed and lowercased to
                                // "download/videos" to match the targets built above.
                                String substringAfterLast = StringUtils.trimEnd(string, '/');
                                if (substringAfterLast != null) {
                                    Locale locale2 = Locale.ROOT;
                                    PlayerUtils.requireNotNullNamed(locale2, "ROOT");
                                    String lowerCase2 = substringAfterLast.toLowerCase(locale2);
                                    PlayerUtils.requireNotNullNamed(lowerCase2, "toLowerCase(...)");
                                    if (set2.contains(lowerCase2)) {
                                        long j = query.getLong(0);
                                        // The key uses only the row id. A file seen through two
                                        // collections therefore gets the same key, and
                                        // loadDownloadedItems keeps only the first.
                                        String str = "media|" + j;
                                        String uri3 = ContentUris.withAppendedId(uri2, j).toString();
                                        PlayerUtils.requireNotNullNamed(uri3, "toString(...)");
                                        String string2 = query.getString(1);
                                        if (string2 == null) {
                                            string2 = "";
                                        }
                                        String string3 = query.getString(2);
                                        long j2 = query.getLong(3);
                                        // MediaStore date columns are in seconds, so both dates
                                        // are multiplied by 1000 to give milliseconds like the
                                        // other sources.
                                        long j3 = query.getLong(4) * 1000;
                                        arrayList3.add(new FoundFile(str, uri3, string2, string3, j2, j3, query.getLong(5) * 1000, query.getInt(7) != 0));
                                    }
                                }
                            }
                        }
                    } catch (Throwable th) {
                        try {
                            throw th;
                        } finally {
                            MediaUtil.closeSuppressed(query, th);
                        }
                    }
                    query.close();
                }
            } catch (Throwable th2) {
                // The failure is recorded and discarded, so the loop continues with the next
                // collection.
                ResultUtils.createFailure(th2);
            }
        }
        return arrayList3;
    }

    /**
     * Merges files from MediaStore, persisted folder trees, the app's own Download subfolders and
     * finished download jobs, in that order. On a key collision the earliest source wins. The
     * result also carries a folder problem: FOLDER_ACCESS_LOST when the saved tree is no longer
     * granted, or FOLDER_UNREADABLE when listing it fails. getCanonicalPath can throw IOException,
     * which reaches the caller.
     */
    public static final MediaListing loadDownloadedItems(Context context) throws IOException {
        PlayerUtils.requireNotNullParameter(context, "context");
        ArrayList arrayList = new ArrayList();
        Set supportedFolderNames = MediaUtil.getSupportedFolderNames(context);
        if (Build.VERSION.SDK_INT >= 29) {
            try {
                Helpers.addAll(arrayList, listMediaStoreDownloads(context, supportedFolderNames));
            } catch (Throwable th) {
                ResultUtils.createFailure(th);
            }
        }
        Uri downloadTreeUri = BrowserUtils.getDownloadTreeUri(context);
        FolderProblem folderAccessState = null;
        // A stored "download_tree" preference with no current tree URI means the folder grant was
        // lost. This sets the state unless the tree listing below fails.
        if (downloadTreeUri == null && context.getSharedPreferences("hedgehog_settings", 0).getString("download_tree", null) != null) {
            folderAccessState = FolderProblem.FOLDER_ACCESS_LOST;
        }
        Iterable persistedUriPermissions = context.getContentResolver().getPersistedUriPermissions();
        PlayerUtils.requireNotNullNamed(persistedUriPermissions, "getPersistedUriPermissions(...)");
        ArrayList arrayList2 = new ArrayList();
        for (Object obj : persistedUriPermissions) {
            UriPermission uriPermission = (UriPermission) obj;
            if (uriPermission.isReadPermission()) {
                Object obj3;
                try {
                    // getTreeDocumentId throws for URIs that are not trees, so read grants for
                    // single documents are filtered out here.
                    obj3 = DocumentsContract.getTreeDocumentId(uriPermission.getUri());
                } catch (Throwable th2) {
                    obj3 = ResultUtils.createFailure(th2);
                }
                if (!(obj3 instanceof Failure2)) {
                    arrayList2.add(obj);
                }
            }
        }
        int sizeOf = ListUtils.sizeOf(arrayList2);
        ArrayList arrayList3 = new ArrayList(sizeOf);
        Iterator it = arrayList2.iterator();
        while (it.hasNext()) {
            arrayList3.add(((UriPermission) it.next()).getUri());
        }
        Iterator it2 = arrayList3.iterator();
        while (it2.hasNext()) {
            Uri uri = (Uri) it2.next();
            try {
                PlayerUtils.requireNotNull(uri);
                // A tree that fails to list is skipped. Only the failure of the configured
                // download tree is reported.
                Helpers.addAll(arrayList, listSafFiles(context, uri));
            } catch (Exception e) {
                if (PlayerUtils.equalsNullable(uri, downloadTreeUri)) {
                    folderAccessState = FolderProblem.FOLDER_UNREADABLE;
                }
            }
        }
        // Lists regular files directly inside <app external files>/Download/<name> for each
        // supported folder name. Subfolders are ignored, and a missing folder counts as empty.
        File externalFilesDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        Iterable externalFiles;
        if (externalFilesDir == null) {
            externalFiles = EmptyList.INSTANCE;
        } else {
            ArrayList folderFiles = new ArrayList();
            Iterator folderNames = supportedFolderNames.iterator();
            while (folderNames.hasNext()) {
                File[] listFiles = new File(externalFilesDir, (String) folderNames.next()).listFiles();
                if (listFiles == null) {
                    listFiles = new File[0];
                }
                ArrayList arrayList4 = new ArrayList();
                for (File file : listFiles) {
                    if (file.isFile()) {
                        arrayList4.add(file);
                    }
                }
                int sizeOf2 = ListUtils.sizeOf(arrayList4);
                ArrayList arrayList5 = new ArrayList(sizeOf2);
                Iterator it3 = arrayList4.iterator();
                while (it3.hasNext()) {
                    File file2 = (File) it3.next();
                    // The canonical path makes the key independent of how the path was spelled.
                    // The MIME type is left null and is later inferred from the name.
                    String str = Strings.concat("file|", file2.getCanonicalPath());
                    String uri2 = Uri.fromFile(file2).toString();
                    PlayerUtils.requireNotNullNamed(uri2, "toString(...)");
                    String name = file2.getName();
                    PlayerUtils.requireNotNullNamed(name, "getName(...)");
                    arrayList5.add(new FoundFile(str, uri2, name, null, file2.length(), file2.lastModified(), file2.lastModified(), false));
                }
                Helpers.addAll(folderFiles, arrayList5);
            }
            externalFiles = folderFiles;
        }
        Helpers.addAll(arrayList, externalFiles);
        int sizeOf3 = ListUtils.sizeOf(arrayList);
        ArrayList arrayList6 = new ArrayList(sizeOf3);
        Iterator it4 = arrayList.iterator();
        while (it4.hasNext()) {
            arrayList6.add(((FoundFile) it4.next()).location);
        }
        // Locations already found are collected so that download jobs pointing at them are not
        // added a second time.
        Set set = CollectionUtils.toSet(arrayList6);
        JSONArray downloads = DownloadDatabase.loadJobs(context);
        ClosedIntRange until = MathUtils.until(0, downloads.length());
        ArrayList arrayList7 = new ArrayList();
        Iterator it5 = until.iterator();
        while (true) {
            IntRangeIterator indexIterator = (IntRangeIterator) it5;
            if (!indexIterator.hasMore) {
                break;
            }
            JSONObject optJSONObject = downloads.optJSONObject(indexIterator.nextInt());
            if (optJSONObject != null) {
                arrayList7.add(optJSONObject);
            }
        }
        ArrayList arrayList8 = new ArrayList();
        Iterator it6 = arrayList7.iterator();
        while (it6.hasNext()) {
            Object next = it6.next();
            // Only jobs in the DONE state are turned into extra files here.
            if (MediaParsingUtils.parseStreamState((JSONObject) next) == DownloadState.DONE) {
                arrayList8.add(next);
            }
        }
        ArrayList arrayList9 = new ArrayList();
        Iterator it7 = arrayList8.iterator();
        while (it7.hasNext()) {
            JSONObject jSONObject = (JSONObject) it7.next();
            String optString = jSONObject.optString("uri");
            PlayerUtils.requireNotNull(optString);
            // Blank URIs and URIs already listed are dropped, and the file must still exist for
            // the job to produce an entry.
            if (StringUtils.isBlank(optString) || set.contains(optString)) {
                optString = null;
            }
            FoundFile foundFile;
            if (optString != null && Comparators.checkFileExists(context, optString) == FileStatus.PRESENT) {
                Uri parsedUri = Uri.parse(optString);
                // For file URIs the size and times come from the file itself, and the key matches
                // the app-private files built above.
                if (PlayerUtils.equalsNullable(parsedUri.getScheme(), "file")) {
                    String path = parsedUri.getPath();
                    if (path == null) {
                        foundFile = null;
                    } else {
                        File file = new File(path);
                        String key = Strings.concat("file|", file.getCanonicalPath());
                        String name = file.getName();
                        long length = file.length();
                        long lastModified = file.lastModified();
                        long lastModified1 = file.lastModified();
                        foundFile = new FoundFile(key, optString, name, null, length, lastModified, lastModified1, false);
                    }
                } else {
                    // The job's stored name and size serve as fallbacks. The provider's values
                    // replace them only when its name is non-null and its size is above 0.
                    String fileName = jSONObject.optString("fileName");
                    long sizeBytes = jSONObject.optLong("sizeBytes");
                    String type;
                    try {
                        Cursor cursor = context.getContentResolver().query(parsedUri, new String[]{"_display_name", "_size"}, null, null, null);
                        if (cursor != null) {
                            try {
                                if (cursor.moveToFirst()) {
                                    String displayName = cursor.getString(0);
                                    if (displayName != null) {
                                        fileName = displayName;
                                    }
                                    long size = cursor.getLong(1);
                                    if (size > 0) {
                                        sizeBytes = size;
                                    }
                                }
                            } catch (Throwable th3) {
                                try {
                                    throw th3;
                                } finally {
                                    MediaUtil.closeSuppressed(cursor, th3);
                                }
                            }
                            cursor.close();
                        }
                        ContentResolver contentResolver = context.getContentResolver();
                        type = contentResolver.getType(parsedUri);
                    } catch (Throwable th4) {
                        // Covers both the query and getType. After a failure the MIME type is
                        // null, and any name or size already read is kept.
                        ResultUtils.createFailure(th4);
                        type = null;
                    }
                    String key;
                    // Keys are rebuilt in the same "media|" and "doc|" formats used by the other
                    // sources, so a job's file collapses with a listing of the same file. An
                    // unparsable media id becomes -1.
                    if (PlayerUtils.equalsNullable(parsedUri.getAuthority(), "media")) {
                        Object mediaId;
                        try {
                            mediaId = ContentUris.parseId(parsedUri);
                        } catch (Throwable th5) {
                            mediaId = ResultUtils.createFailure(th5);
                        }
                        if (mediaId instanceof Failure2) {
                            mediaId = -1L;
                        }
                        key = "media|" + mediaId;
                    } else if (DocumentsContract.isDocumentUri(context, parsedUri)) {
                        key = "doc|" + parsedUri.getAuthority() + "|" + DocumentsContract.getDocumentId(parsedUri);
                    } else {
                        // A URI from any other provider uses the URI string itself as its key.
                        key = optString;
                    }
                    // The job's completion time serves as both the added and modified time.
                    long completedAt = jSONObject.optLong("completedAt");
                    long completedAt1 = jSONObject.optLong("completedAt");
                    foundFile = new FoundFile(key, optString, fileName, type, sizeBytes, completedAt, completedAt1, false);
                }
            } else {
                foundFile = null;
            }
            if (foundFile != null) {
                arrayList9.add(foundFile);
            }
        }
        Helpers.addAll(arrayList, arrayList9);
        // The jobs are loaded again to build history details keyed by saved-file URI. These
        // details supply completion time, duration and resolution to any listed file whose
        // location matches.
        JSONArray loadDownloads = DownloadDatabase.loadJobs(context);
        ArrayList arrayList10 = new ArrayList();
        Iterator it8 = MathUtils.until(0, loadDownloads.length()).iterator();
        while (true) {
            IntRangeIterator indexIterator = (IntRangeIterator) it8;
            if (!indexIterator.hasMore) {
                break;
            }
            JSONObject optJSONObject2 = loadDownloads.optJSONObject(indexIterator.nextInt());
            if (optJSONObject2 != null) {
                arrayList10.add(optJSONObject2);
            }
        }
        ArrayList arrayList11 = new ArrayList();
        Iterator it9 = arrayList10.iterator();
        while (true) {
            if (!it9.hasNext()) {
                break;
            }
            Object next2 = it9.next();
            DownloadState parseStreamState = MediaParsingUtils.parseStreamState((JSONObject) next2);
            if (parseStreamState == null ? false : parseStreamState.getHasSavedFile()) {
                String optString2 = ((JSONObject) next2).optString("uri");
                PlayerUtils.requireNotNullNamed(optString2, "optString(...)");
                if (!StringUtils.isBlank(optString2)) {
                    arrayList11.add(next2);
                }
            }
        }
        // Sizes the map from the expected entry count, with at least 16 buckets.
        int mapCapacityFor = MapUtils.mapCapacity(ListUtils.sizeOf(arrayList11));
        if (mapCapacityFor < 16) {
            mapCapacityFor = 16;
        }
        LinkedHashMap linkedHashMap = new LinkedHashMap(mapCapacityFor);
        Iterator it10 = arrayList11.iterator();
        while (it10.hasNext()) {
            JSONObject jSONObject2 = (JSONObject) it10.next();
            String optString3 = jSONObject2.optString("uri");
            long optLong = jSONObject2.optLong("completedAt");
            Long completedAt = optLong;
            // Non-positive times and durations are stored as null so that later code can fall back
            // to file times.
            if (optLong <= 0) {
                completedAt = null;
            }
            long optLong2 = jSONObject2.optLong("durationSeconds");
            Long durationSeconds = optLong2;
            if (optLong2 <= 0) {
                durationSeconds = null;
            }
            String optString4 = jSONObject2.optString("resolution");
            PlayerUtils.requireNotNull(optString4);
            // Both a blank resolution and the literal string "null" are treated as absent.
            if (StringUtils.isBlank(optString4) || PlayerUtils.equalsNullable(optString4, "null")) {
                optString4 = null;
            }
            // If two jobs share a URI, the later job's details replace the earlier ones.
            linkedHashMap.put(optString3, new HistoryDetails(completedAt, durationSeconds, optString4));
        }
        Set knownTypes = MediaFileUtils.VIDEO_EXTENSIONS;
        Set set2 = AppStateHelper.kind21.loadPendingOutputs(context);
        LinkedHashMap items = new LinkedHashMap();
        Set seenNames = new LinkedHashSet();
        Iterator it11 = arrayList.iterator();
        while (it11.hasNext()) {
            FoundFile foundFile = (FoundFile) it11.next();
            boolean pending = foundFile.pending;
            String mimeType = foundFile.mime;
            long size = foundFile.sizeBytes;
            String location = foundFile.location;
            String name = foundFile.name;
            // Skips files still being written: those MediaStore marks pending, those listed as
            // pending outputs, and those with no positive size.
            if (pending || set2.contains(location) || size <= 0) {
                continue;
            }
            Locale locale3 = Locale.ROOT;
            String lowerName = StringFormat.lowerCase(locale3, "ROOT", name, locale3, "toLowerCase(...)");
            // Hidden files and partial segments are not listed
            if (StringUtils.startsWith(lowerName, ".", false) || StringUtils.contains(lowerName, ".segment", false)) {
                continue;
            }
            boolean ignored = false;
            for (Object suffix : MediaFileUtils.PARTIAL_SUFFIXES) {
                if (StringUtils.endsWith(lowerName, (String) suffix, false)) {
                    ignored = true;
                    break;
                }
            }
            // A file is also dropped when it ends with a partial-download suffix or when an
            // earlier source already produced its key.
            if (ignored || items.containsKey(foundFile.key)) {
                continue;
            }
            MediaType kind = MediaFileUtils.detectKind(name, mimeType);
            // Only files whose name or MIME type maps to a known media kind are listed.
            if (kind == null) {
                continue;
            }
            Locale locale4 = Locale.ROOT;
            // The same name with the same size counts as one item
            if (!seenNames.add(StringFormat.lowerCase(locale4, "ROOT", name, locale4, "toLowerCase(...)") + "|" + size)) {
                continue;
            }
            HistoryDetails details = (HistoryDetails) linkedHashMap.get(location);
            if (mimeType != null) {
                if (!StringUtils.containsChar(mimeType, '/') || StringUtils.endsWith(mimeType, "/*", false) || StringUtils.startsWith(mimeType, "application/", false)) {
                    mimeType = null;
                }
                if (mimeType == null) {
                    mimeType = MediaFileUtils.mimeTypeFor(name, kind);
                }
            } else {
                mimeType = MediaFileUtils.mimeTypeFor(name, kind);
            }
            long time;
            Long historyTime = details != null ? details.completedAt : null;
            // The time shown is the history completion time when it is positive, otherwise the
            // added time, and otherwise the modified time.
            if (historyTime != null && historyTime.longValue() > 0) {
                time = historyTime;
            } else {
                time = foundFile.addedAt > 0 ? foundFile.addedAt : foundFile.modifiedAt;
            }
            Long duration = details != null ? details.durationSeconds : null;
            String resolution = details != null ? details.resolution : null;
            items.put(foundFile.key, new MediaEntry2(foundFile.key, foundFile.location, foundFile.name, mimeType, kind, foundFile.sizeBytes, time, foundFile.modifiedAt, duration, resolution));
        }
        Collection collection = items.values();
        PlayerUtils.requireNotNullNamed(collection, "<get-values>(...)");
        // The values keep insertion order, so the list follows source order and not any sort.
        List list = CollectionUtils.toList(collection);
        return new MediaListing(list, folderAccessState);
    }

    public static final void clearBubbleMetadata(Notification.Builder builder) {
        builder.setBubbleMetadata(null);
    }

    public static final void disableContextualAction(Notification.Action.Builder builder) {
        builder.setContextual(false);
    }

    /**
     * Starts the foreground service with a fixed service type. Any RuntimeException is logged with
     * a hint about the manifest declaration and then rethrown.
     */
    public static final void startForegroundPlayback(Service service, int i, Notification notification) {
        try {
            service.startForeground(i, notification, 2);
        } catch (RuntimeException e) {
            MediaUtils3.logError("Util", "The service must be declared with a foregroundServiceType that includes mediaPlayback");
            throw e;
        }
    }

    /**
     * Passes the caller's type through with no handling, so any exception reaches the caller.
     */
    public static final void startForegroundDirect(SystemForegroundService systemForegroundService, int i, Notification notification, int i2) {
        systemForegroundService.startForeground(i, notification, i2);
    }

    /**
     * Unlike startForegroundDirect, this swallows a disallowed start or a SecurityException. The
     * service then simply stays out of the foreground.
     */
    public static final void startForegroundSafely(SystemForegroundService systemForegroundService, int i, Notification notification, int i2) {
        try {
            systemForegroundService.startForeground(i, notification, i2);
        } catch (ForegroundServiceStartNotAllowedException e) {
            WorkLogger logger = WorkLogger.getInstance();
            String str = SystemForegroundService.e;
            // The warning is written only when the logger's level allows messages of level 5.
            if (logger.level <= 5) {
                Log.w(str, "Unable to start foreground service", e);
            }
        } catch (SecurityException e2) {
            WorkLogger logger2 = WorkLogger.getInstance();
            String str2 = SystemForegroundService.e;
            if (logger2.level <= 5) {
                Log.w(str2, "Unable to start foreground service", e2);
            }
        }
    }
}
