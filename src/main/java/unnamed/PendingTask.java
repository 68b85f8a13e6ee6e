/*
 * Runs one of several unrelated jobs, chosen by an integer mode and fed by untyped payload slots
 * that each branch casts back to the types it expects. Mode 0 initializes app services, appends
 * expanded variants to a list of items and hands the result to the main activity's UI thread. Mode
 * 1 gathers name, size, duration, container, video and audio details for a media uri from the
 * content resolver, the file system, MediaMetadataRetriever and MediaExtractor, builds label/value
 * rows and posts them through the player activity's main handler. Mode 2 applies three layout
 * parameter objects to three views. Any other mode, including the 3 set by the second constructor,
 * creates a configured WebView for a url and schedules a timeout task, or counts down a latch when
 * the activity is already finishing or destroyed.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.hedgehog.grabber.R;
import app.hedgehog.grabber.ui.MainActivity;
import app.hedgehog.grabber.ui.MediaPlayerActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

/**
 * Immutable carrier of a mode and up to six payload values; run() interprets the slots differently
 * for each mode, so the caller must fill them with the exact types the chosen branch casts to, or
 * run() throws ClassCastException.
 */
public final class PendingTask implements Runnable {
    /**
     * Selects the branch in run(): 0, 1 and 2 have their own cases, and every other value falls
     * through to the WebView branch.
     */
    public final int mode;
    public final KeyEvent.Callback target;
    /**
     * Slot meanings depend on mode; for example tertiary is a height string in mode 0, a TextView
     * in mode 1 and a Handler in the default branch.
     */
    public final Object primary, secondary, tertiary, quaternary, quinary;

    /**
     * Argument order differs from field order: the fourth argument is stored in quinary, and the
     * fifth and sixth go to tertiary and quaternary, so callers must pass values in this order and
     * not in field order.
     */
    public PendingTask(KeyEvent.Callback target, Object primary, Object secondary, Object quinary, Object tertiary, Object quaternary, int mode) {
        this.mode = mode;
        this.target = target;
        this.primary = primary;
        this.secondary = secondary;
        this.quinary = quinary;
        this.tertiary = tertiary;
        this.quaternary = quaternary;
    }

    /**
     * Typed constructor for the WebView branch; mode 3 has no case of its own and is handled by
     * default, with the url kept in quinary.
     */
    public PendingTask(Activity target, CountDownLatch primary, ConnectionHolder secondary, Handler tertiary, BrowserServiceTask quaternary, String quinary) {
        this.mode = 3;
        this.target = target;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.quaternary = quaternary;
        this.quinary = quinary;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                MainActivity mainActivity = (MainActivity) this.target;
                List list = (List) this.primary;
                VideoItem masterItem = (VideoItem) this.secondary;
                String videoQuality = (String) this.quinary;
                String height = (String) this.tertiary;
                String pageUrl = (String) this.quaternary;
                try {
                    Context applicationContext = mainActivity.getApplicationContext();
                    // A failure while initializing services is captured and discarded, so the list
                    // expansion below still runs even if initialization threw.
                    AppServices.initialize(applicationContext);
                } catch (Throwable th) {
                    ResultUtils.createFailure(th);
                }
                // The result keeps the original items first, followed by whatever
                // VariantExpander.expand derives from the same list using a mapper built from the
                // master item, quality, height and page url.
                List combined = CollectionUtils.concat(list, VariantExpander.expand(list, new VariantMapper(masterItem, videoQuality, height, pageUrl)));
                // The combined list goes to the UI thread as a mode 1 UiTask together with the
                // master item, page url and quality.
                mainActivity.runOnUiThread(new UiTask(mainActivity, combined, masterItem, pageUrl, videoQuality, 1));
                break;
            case 1:
                MediaPlayerActivity mediaPlayerActivity = (MediaPlayerActivity) this.target;
                MediaEntry playerItem = (MediaEntry) this.primary;
                Uri uri = (Uri) this.secondary;
                AlertDialog alertDialog = (AlertDialog) this.quinary;
                TextView nameValue = (TextView) this.tertiary;
                PlayerInfoCallback dismissDialogRunnable = (PlayerInfoCallback) this.quaternary;
                // Only gather details while the item still points at the same uri
                if (PlayerUtils.areEqual(mediaPlayerActivity.toContentUri(playerItem), uri)) {
                    Context applicationContext2 = mediaPlayerActivity.getApplicationContext();
                    String title = playerItem.title;
                    // Stays null until some source reports a strictly positive byte count; each
                    // later source is consulted only while it is still null.
                    Long sizeBytes = null;
                    // Display name and size as reported by the content provider
                    if (PlayerUtils.areEqual(uri.getScheme(), "content")) {
                        try {
                            // Asks only for the display name and size columns; a null cursor skips
                            // this source entirely.
                            Cursor query = applicationContext2.getContentResolver().query(uri, new String[]{"_display_name", "_size"}, null, null, null);
                            if (query != null) {
                                try {
                                    if (query.moveToFirst()) {
                                        Object displayNameValue;
                                        try {
                                            int columnIndex = query.getColumnIndex("_display_name");
                                            // getColumnIndex gives -1 when the provider lacks the
                                            // column, so a missing column and a SQL NULL both
                                            // become null instead of throwing.
                                            displayNameValue = (columnIndex < 0 || query.isNull(columnIndex)) ? null : query.getString(columnIndex);
                                        } catch (Throwable th2) {
                                            displayNameValue = ResultUtils.createFailure(th2);
                                        }
                                        // A Failure2 result from the catch above is treated the
                                        // same as an absent name.
                                        String str = (String) (displayNameValue instanceof Failure2 ? null : displayNameValue);
                                        if (str != null) {
                                            // Backslashes become slashes, then the text after the
                                            // last slash is trimmed; for "dir\clip.mp4" the base
                                            // name is "clip.mp4", and a name with no slash is used
                                            // whole.
                                            String fileNameFromPath = StringUtils.replaceChar(str, '\\', '/');
                                            String stringValue = StringUtils.trim(StringUtils.substringAfterLast(fileNameFromPath, '/', fileNameFromPath)).toString();
                                            if (stringValue != null) {
                                                if (StringUtils.isBlank(stringValue)) {
                                                    stringValue = null;
                                                }
                                                if (stringValue == null) {
                                                    stringValue = "—";
                                                }
                                            } else {
                                                stringValue = "—";
                                            }
                                            // The base name is only a check: if it is blank the
                                            // provider name is ignored and the item's own title is
                                            // kept, otherwise the raw provider name (not the base
                                            // name) replaces the title.
                                            if (stringValue.equals("—")) {
                                                str = null;
                                            }
                                            if (str != null) {
                                                title = str;
                                            }
                                        }
                                        Object sizeValue;
                                        try {
                                            int columnIndex2 = query.getColumnIndex("_size");
                                            sizeValue = (columnIndex2 < 0 || query.isNull(columnIndex2)) ? null : Long.valueOf(query.getLong(columnIndex2));
                                        } catch (Throwable th3) {
                                            sizeValue = ResultUtils.createFailure(th3);
                                        }
                                        Long size = (Long) (sizeValue instanceof Failure2 ? null : sizeValue);
                                        // Zero or negative sizes count as unknown so the
                                        // descriptor and file fallbacks below still get a chance.
                                        sizeBytes = (size == null || size.longValue() <= 0L) ? null : size;
                                    }
                                } catch (Throwable th4) {
                                    // Closes the cursor while keeping the original error, then
                                    // rethrows to the outer catch, so a bad cursor only costs the
                                    // name and size details.
                                    Closeables.closeFinally(query, th4);
                                    throw th4;
                                }
                                // Normal-path close; the error path closed the cursor already.
                                query.close();
                            }
                        } catch (Throwable th6) {
                            // Any resolver or cursor failure is dropped; title and sizeBytes keep
                            // whatever was set before it.
                            ResultUtils.createFailure(th6);
                        }
                    }
                    // Fall back to the declared length of the file descriptor
                    if (sizeBytes == null) {
                        Object declaredLength;
                        try {
                            // Opened only to read its declared length and closed right after, on
                            // both the normal and the error path.
                            AssetFileDescriptor openAssetFileDescriptor = applicationContext2.getContentResolver().openAssetFileDescriptor(uri, "r");
                            if (openAssetFileDescriptor == null) {
                                declaredLength = null;
                            } else {
                                try {
                                    // AssetFileDescriptor reports UNKNOWN_LENGTH (-1) when the
                                    // length is not known; the positive check below turns that
                                    // into null.
                                    declaredLength = openAssetFileDescriptor.getDeclaredLength();
                                } catch (Throwable th7) {
                                    Closeables.closeFinally(openAssetFileDescriptor, th7);
                                    throw th7;
                                }
                                openAssetFileDescriptor.close();
                            }
                        } catch (Throwable th10) {
                            declaredLength = ResultUtils.createFailure(th10);
                        }
                        sizeBytes = (Long) (declaredLength instanceof Failure2 ? null : declaredLength);
                        if (sizeBytes == null || sizeBytes.longValue() <= 0L) {
                            sizeBytes = null;
                        }
                    }
                    // For file uris the title and size can also come straight from the path on
                    // disk.
                    if (PlayerUtils.areEqual(uri.getScheme(), "file")) {
                        String path = uri.getPath();
                        File file = path != null ? new File(path) : null;
                        String fileNameFromTitle = StringUtils.replaceChar(title, '\\', '/');
                        String stringValue2 = StringUtils.trim(StringUtils.substringAfterLast(fileNameFromTitle, '/', fileNameFromTitle)).toString();
                        if (stringValue2 == null) {
                            stringValue2 = "—";
                        } else {
                            if (StringUtils.isBlank(stringValue2)) {
                                stringValue2 = null;
                            }
                            if (stringValue2 == null) {
                                stringValue2 = "—";
                            }
                        }
                        // When the title has no usable base name, the file's name replaces it; if
                        // the uri has no path as well, the title becomes null and the Name row
                        // later shows "—".
                        title = stringValue2.equals("—") ? file != null ? file.getName() : null : title;
                        if (sizeBytes == null) {
                            Object fileLength;
                            if (file != null) {
                                try {
                                    // Directories and missing paths give no length rather than a
                                    // misleading value.
                                    if (!file.isFile()) {
                                        file = null;
                                    }
                                    // File.length() returns 0 for a file it cannot read, which the
                                    // positive check below discards.
                                    fileLength = file != null ? Long.valueOf(file.length()) : null;
                                } catch (Throwable th12) {
                                    fileLength = ResultUtils.createFailure(th12);
                                }
                            } else {
                                fileLength = null;
                            }
                            sizeBytes = (Long) (fileLength instanceof Failure2 ? null : fileLength);
                            if (sizeBytes == null || sizeBytes.longValue() <= 0L) {
                                sizeBytes = null;
                            }
                        }
                    }
                    Object type;
                    try {
                        // The resolver's MIME type is only a starting value; a non-blank type from
                        // the metadata retriever overrides it further down.
                        type = applicationContext2.getContentResolver().getType(uri);
                    } catch (Throwable th13) {
                        type = ResultUtils.createFailure(th13);
                    }
                    if (type instanceof Failure2) {
                        type = null;
                    }
                    // Container-level metadata; values read before a failure are kept
                    Long durationMs = null;
                    Integer width = null;
                    Integer videoHeight = null;
                    Integer rotation = null;
                    Long bitrate = null;
                    Double captureFrameRate = null;
                    try {
                        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                        try {
                            mediaMetadataRetriever.setDataSource(applicationContext2, uri);
                            String durationText = Logger.extractMetadata(mediaMetadataRetriever, 9);
                            if (durationText != null) {
                                // Each numeric field is parsed leniently; unparsable or
                                // non-positive text leaves the value null so later sources or the
                                // "—" placeholder apply.
                                durationMs = StringUtils.toLongOrNull(durationText);
                                if (durationMs == null || durationMs.longValue() <= 0L) {
                                    durationMs = null;
                                }
                            }
                            String widthText = Logger.extractMetadata(mediaMetadataRetriever, 18);
                            if (widthText != null) {
                                width = StringUtils.toIntOrNull(widthText);
                                if (width == null || width.intValue() <= 0) {
                                    width = null;
                                }
                            }
                            String heightText = Logger.extractMetadata(mediaMetadataRetriever, 19);
                            if (heightText != null) {
                                videoHeight = StringUtils.toIntOrNull(heightText);
                                if (videoHeight == null || videoHeight.intValue() <= 0) {
                                    videoHeight = null;
                                }
                            }
                            String rotationText = Logger.extractMetadata(mediaMetadataRetriever, 24);
                            if (rotationText != null) {
                                // Rotation is kept even when zero or negative, since it is
                                // normalized into a 0–359 range when the row is built.
                                rotation = StringUtils.toIntOrNull(rotationText);
                            }
                            String bitrateText = Logger.extractMetadata(mediaMetadataRetriever, 20);
                            if (bitrateText != null) {
                                bitrate = StringUtils.toLongOrNull(bitrateText);
                                if (bitrate == null || bitrate.longValue() <= 0L) {
                                    bitrate = null;
                                }
                            }
                            String mimeText = Logger.extractMetadata(mediaMetadataRetriever, 12);
                            if (mimeText != null) {
                                if (StringUtils.isBlank(mimeText)) {
                                    mimeText = null;
                                }
                                if (mimeText != null) {
                                    // Blank MIME text from the retriever is ignored so it cannot
                                    // erase a type already obtained from the resolver.
                                    type = mimeText;
                                }
                            }
                            String captureFrameRateText = Logger.extractMetadata(mediaMetadataRetriever, 25);
                            if (captureFrameRateText != null) {
                                captureFrameRate = DoubleParser.parseDoubleOrNull(captureFrameRateText);
                                if (captureFrameRate != null) {
                                    double doubleValue = captureFrameRate.doubleValue();
                                    // Rejects NaN and infinities, because Math.abs of either is
                                    // not <= Double.MAX_VALUE, as well as zero and negative rates;
                                    // for example "30.0" stays and "0" becomes null.
                                    if (!(Math.abs(doubleValue) <= Double.MAX_VALUE) || !(doubleValue > 0.0)) {
                                        captureFrameRate = null;
                                    }
                                }
                            }
                        } catch (Throwable th15) {
                            // Releases the retriever while keeping the original error, then
                            // rethrows so the outer catch handles it.
                            try {
                                mediaMetadataRetriever.release();
                            } catch (Throwable th16) {
                                ResultUtils.createFailure(th16);
                            }
                            throw th15;
                        }
                        try {
                            // Release failures on the normal path are swallowed so they cannot
                            // discard values already read.
                            mediaMetadataRetriever.release();
                        } catch (Throwable th14) {
                            ResultUtils.createFailure(th14);
                        }
                    } catch (Throwable th18) {
                        // On this path only the capture frame rate is explicitly dropped;
                        // duration, size and the other fields assigned before the error stay.
                        captureFrameRate = null;
                        ResultUtils.createFailure(th18);
                    }
                    // Track-level details: codecs, frame rate, audio format and longest duration
                    String videoMime = null;
                    String audioMime = null;
                    Double frameRate = null;
                    Integer channelCount = null;
                    Integer sampleRate = null;
                    Long trackDurationUs = null;
                    try {
                        MediaExtractor mediaExtractor = new MediaExtractor();
                        try {
                            mediaExtractor.setDataSource(applicationContext2, uri, null);
                            Object trackCount;
                            try {
                                trackCount = mediaExtractor.getTrackCount();
                            } catch (Throwable th19) {
                                trackCount = ResultUtils.createFailure(th19);
                            }
                            // If the track count cannot be read it becomes 0, so the loop is
                            // skipped and every track-level value stays null.
                            int count = ((Number) (trackCount instanceof Failure2 ? Integer.valueOf(0) : trackCount)).intValue();
                            for (int i2 = 0; i2 < count; i2++) {
                                Object trackFormat;
                                try {
                                    trackFormat = mediaExtractor.getTrackFormat(i2);
                                } catch (Throwable th24) {
                                    trackFormat = ResultUtils.createFailure(th24);
                                }
                                // A track whose format cannot be read is skipped, not treated as
                                // the end of the list.
                                if (trackFormat instanceof Failure2) {
                                    trackFormat = null;
                                }
                                MediaFormat mediaFormat = (MediaFormat) trackFormat;
                                if (mediaFormat == null) {
                                    continue;
                                }
                                Object mimeValue;
                                try {
                                    mimeValue = mediaFormat.getString("mime");
                                } catch (Throwable th25) {
                                    mimeValue = ResultUtils.createFailure(th25);
                                }
                                if (mimeValue instanceof Failure2) {
                                    mimeValue = null;
                                }
                                String str6 = (String) mimeValue;
                                // Tracks without a MIME string are skipped, since every branch
                                // below is chosen by its prefix.
                                if (str6 == null) {
                                    continue;
                                }
                                // Duration is taken across every audio and video track and the
                                // longest wins; with a video track of 10,000,000 µs and an audio
                                // track of 10,020,000 µs the result is 10,020,000.
                                if (StringUtils.startsWith(str6, "video/", false) || StringUtils.startsWith(str6, "audio/", false)) {
                                    Number durationUs = Logger.readNumber(mediaFormat, "durationUs");
                                    if (durationUs != null && durationUs.longValue() > 0L) {
                                        trackDurationUs = Math.max(trackDurationUs != null ? trackDurationUs.longValue() : 0L, durationUs.longValue());
                                    }
                                }
                                // Only the first video track supplies the codec and frame rate;
                                // its width and height fill in only what the retriever left null,
                                // and they are stored without a positivity check.
                                if (videoMime == null && StringUtils.startsWith(str6, "video/", false)) {
                                    videoMime = str6;
                                    Number frameRateValue = Logger.readNumber(mediaFormat, "frame-rate");
                                    frameRate = frameRateValue != null ? Double.valueOf(frameRateValue.doubleValue()) : null;
                                    if (width == null) {
                                        Number widthValue = Logger.readNumber(mediaFormat, "width");
                                        width = widthValue != null ? Integer.valueOf(widthValue.intValue()) : null;
                                    }
                                    if (videoHeight == null) {
                                        Number heightValue = Logger.readNumber(mediaFormat, "height");
                                        videoHeight = heightValue != null ? Integer.valueOf(heightValue.intValue()) : null;
                                    }
                                    // Skips the audio check so a video track can never be taken as
                                    // the audio track.
                                    continue;
                                }
                                // Only the first audio track supplies the codec, channel count and
                                // sample rate; later audio tracks only feed the duration maximum
                                // above.
                                if (audioMime == null && StringUtils.startsWith(str6, "audio/", false)) {
                                    audioMime = str6;
                                    Number channelValue = Logger.readNumber(mediaFormat, "channel-count");
                                    channelCount = channelValue != null ? Integer.valueOf(channelValue.intValue()) : null;
                                    Number sampleRateValue = Logger.readNumber(mediaFormat, "sample-rate");
                                    sampleRate = sampleRateValue != null ? Integer.valueOf(sampleRateValue.intValue()) : null;
                                }
                            }
                        } catch (Throwable th20) {
                            // Releases the extractor while keeping the original error; the rethrow
                            // reaches the outer catch, so values found before the error are kept.
                            try {
                                mediaExtractor.release();
                            } catch (Throwable th21) {
                                ResultUtils.createFailure(th21);
                            }
                            throw th20;
                        }
                        try {
                            mediaExtractor.release();
                        } catch (Throwable th22) {
                            ResultUtils.createFailure(th22);
                        }
                    } catch (Throwable th23) {
                        // Extractor failures are dropped, leaving the track-level values null and
                        // their rows as placeholders.
                        ResultUtils.createFailure(th23);
                    }
                    if (durationMs == null) {
                        // Track duration is used only when the retriever gave none, converted from
                        // microseconds to milliseconds; 10,020,000 µs becomes 10,020 ms.
                        durationMs = trackDurationUs != null ? Long.valueOf(trackDurationUs.longValue() / 1000) : null;
                    }
                    // Rows are added in display order, each a Pair3 of a string resource id and
                    // the text shown for it.
                    InfoRowList rows = MediaUtils.createPool();
                    Integer nameLabel = R.string.player_info_name;
                    String displayName;
                    // The Name row shows only the trimmed last path segment of the title, or "—"
                    // when the title is null or blank.
                    if (title != null) {
                        String fileNameFromName = StringUtils.replaceChar(title, '\\', '/');
                        displayName = StringUtils.trim(StringUtils.substringAfterLast(fileNameFromName, '/', fileNameFromName)).toString();
                        if (displayName != null) {
                            if (StringUtils.isBlank(displayName)) {
                                displayName = null;
                            }
                            if (displayName == null) {
                                displayName = "—";
                            }
                        } else {
                            displayName = "—";
                        }
                    } else {
                        displayName = "—";
                    }
                    rows.add(new Pair3(nameLabel, displayName));
                    Integer sizeLabel = R.string.player_info_size;
                    String sizeText;
                    // Only strictly positive sizes are formatted; anything else shows "—".
                    if (sizeBytes != null && sizeBytes.longValue() > 0L) {
                        // Scale into binary units, up to TiB
                        String[] units = {"B", "KiB", "MiB", "GiB", "TiB"};
                        double scaled = sizeBytes.longValue();
                        int unit = 0;
                        // Divides by 1024 until the value is below 1024 or TiB is reached;
                        // 1,572,864 bytes goes to 1536 KiB and then 1.5 MiB, ending with unit 2.
                        for (; scaled >= 1024.0 && unit < 4; scaled /= (double) 1024, unit++) {}
                        // The scaled double goes through Mp4Utils.formatNumber and is joined with
                        // a space and the unit label.
                        sizeText = Strings.concat(Mp4Utils.INSTANCE.formatNumber(scaled), " ", units[unit]);
                    } else {
                        sizeText = "—";
                    }
                    rows.add(new Pair3(sizeLabel, sizeText));
                    Integer durationLabel = R.string.player_info_duration;
                    String durationText;
                    if (durationMs != null && durationMs.longValue() > 0L) {
                        // Whole seconds are split into hours, minutes and seconds; 3,725,000 ms is
                        // 3,725 s, giving "01:02:05", and hours are not wrapped, so 100 hours
                        // prints three digits.
                        long totalSeconds = durationMs.longValue() / 1000;
                        long sixty = 60;
                        durationText = String.format(Locale.ROOT, "%02d:%02d:%02d", totalSeconds / 3600, totalSeconds / sixty % sixty, totalSeconds % sixty);
                    } else {
                        durationText = "—";
                    }
                    rows.add(new Pair3(durationLabel, durationText));
                    Integer containerLabel = R.string.player_info_container;
                    String mimeType = (String) type;
                    String containerText;
                    if (mimeType != null) {
                        // Trimmed and lower-cased with Locale.ROOT so the comparisons below do not
                        // depend on the device's language.
                        String trimmed = StringUtils.trim(mimeType).toString();
                        if (trimmed != null) {
                            Locale locale = Locale.ROOT;
                            containerText = StringFormat.lowerCase(locale, "ROOT", trimmed, locale, "toLowerCase(...)");
                            // A blank type or the generic "application/octet-stream" counts as
                            // unknown and is shown as "—".
                            if (StringUtils.isBlank(containerText) || containerText.equals("application/octet-stream")) {
                                containerText = null;
                            }
                            if (containerText != null) {
                                String formatName;
                                // Known container types get a short format name prefixed, so
                                // "video/mp4" becomes "MP4 · video/mp4"; any other type is shown
                                // as the bare lower-cased MIME string.
                                switch (containerText) {
                                    case "video/3gpp":
                                        formatName = "3GP";
                                        break;
                                    case "video/mp2t":
                                        formatName = "MPEG-TS";
                                        break;
                                    case "video/webm":
                                        formatName = "WebM";
                                        break;
                                    case "application/ogg":
                                        formatName = "Ogg";
                                        break;
                                    case "audio/x-wav":
                                        formatName = "WAV";
                                        break;
                                    case "audio/x-matroska":
                                        formatName = "Matroska";
                                        break;
                                    case "video/quicktime":
                                        formatName = "QuickTime";
                                        break;
                                    case "audio/mp4":
                                        formatName = "MP4";
                                        break;
                                    case "audio/ogg":
                                        formatName = "Ogg";
                                        break;
                                    case "audio/wav":
                                        formatName = "WAV";
                                        break;
                                    case "video/mp4":
                                        formatName = "MP4";
                                        break;
                                    case "audio/3gpp":
                                        formatName = "3GP";
                                        break;
                                    case "audio/flac":
                                        formatName = "FLAC";
                                        break;
                                    case "audio/mpeg":
                                        formatName = "MP3";
                                        break;
                                    case "audio/webm":
                                        formatName = "WebM";
                                        break;
                                    case "video/x-matroska":
                                        formatName = "Matroska";
                                        break;
                                    default:
                                        formatName = null;
                                        break;
                                }
                                if (formatName != null) {
                                    String labeled = Strings.concat(formatName, " · ", containerText);
                                    if (labeled != null) {
                                        containerText = labeled;
                                    }
                                }
                            } else {
                                containerText = "—";
                            }
                        } else {
                            containerText = "—";
                        }
                    } else {
                        containerText = "—";
                    }
                    rows.add(new Pair3(containerLabel, containerText));
                    Integer resolutionLabel = R.string.player_info_resolution;
                    // Shown as "width × height", for example "1920 × 1080", only when both values
                    // are present and positive.
                    String resolution = width != null && videoHeight != null && width.intValue() > 0
                            && videoHeight.intValue() > 0 ? width + " × " + videoHeight : "—";
                    rows.add(new Pair3(resolutionLabel, resolution));
                    Integer rotationLabel = R.string.player_info_rotation;
                    // Normalizes any angle into 0–359; -90 gives (-90 + 360) % 360 = 270, shown as
                    // "270°".
                    String rotationText = rotation != null ? (rotation.intValue() % 360 + 360) % 360 + "°" : "—";
                    rows.add(new Pair3(rotationLabel, rotationText));
                    Integer videoCodecLabel = R.string.player_info_video_codec;
                    // The codec and frame-rate texts are produced by Mp4Utils from the possibly
                    // null values found above.
                    String videoCodecText = Mp4Utils.INSTANCE.getCodecName(videoMime);
                    rows.add(new Pair3(videoCodecLabel, videoCodecText));
                    Integer frameRateLabel = R.string.player_info_frame_rate;
                    String frameRateText = Mp4Utils.INSTANCE.formatFrameRate(frameRate);
                    rows.add(new Pair3(frameRateLabel, frameRateText));
                    // This row is added only when a valid capture frame rate was found, so the
                    // number of rows can vary.
                    if (captureFrameRate != null) {
                        Integer captureFrameRateLabel = R.string.player_info_capture_frame_rate;
                        rows.add(new Pair3(captureFrameRateLabel, Mp4Utils.INSTANCE.formatFrameRate(captureFrameRate)));
                    }
                    Integer bitrateLabel = R.string.player_info_bitrate;
                    String bitrateText;
                    if (bitrate != null && bitrate.longValue() > 0L) {
                        // Bitrates of at least 1,000,000 are shown in Mb/s (2,500,000 passes 2.5
                        // to formatNumber), values below 1000 as raw b/s (999 gives "999 b/s"),
                        // and the rest in kb/s (128,000 passes 128.0).
                        if (bitrate.longValue() >= 1000000L) {
                            bitrateText = Strings.concat(Mp4Utils.INSTANCE.formatNumber(bitrate.longValue() / 1E06), " Mb/s");
                        } else if (bitrate.longValue() < 1000L) {
                            bitrateText = bitrate + " b/s";
                        } else {
                            bitrateText = Strings.concat(Mp4Utils.INSTANCE.formatNumber(bitrate.longValue() / 1000.0), " kb/s");
                        }
                    } else {
                        bitrateText = "—";
                    }
                    rows.add(new Pair3(bitrateLabel, bitrateText));
                    Integer audioCodecLabel = R.string.player_info_audio_codec;
                    rows.add(new Pair3(audioCodecLabel, Mp4Utils.INSTANCE.getCodecName(audioMime)));
                    Integer audioChannelsLabel = R.string.player_info_audio_channels;
                    // Channel counts that are zero or negative show "—", like a missing one.
                    String channelsText = channelCount != null && channelCount.intValue() > 0 ? channelCount.toString() : "—";
                    rows.add(new Pair3(audioChannelsLabel, channelsText));
                    Integer sampleRateLabel = R.string.player_info_sample_rate;
                    // Rates of 1000 or more are shown in kHz (44,100 passes 44.1 to formatNumber);
                    // smaller positive rates print as whole Hz.
                    String sampleRateText = sampleRate != null && sampleRate.intValue() > 0
                            ? sampleRate.intValue() >= 1000 ? Strings.concat(Mp4Utils.INSTANCE.formatNumber(sampleRate.intValue() / 1000.0), " kHz")
                            : sampleRate + " Hz" : "—";
                    rows.add(new Pair3(sampleRateLabel, sampleRateText));
                    InfoRowList builtRows = MediaUtils.recycleBuffer(rows);
                    // The finished rows go to the main handler along with the item, dialog, uri,
                    // name view and callback received in the slots.
                    mediaPlayerActivity.mainHandler.post(new InfoDialogUpdater(mediaPlayerActivity, playerItem, alertDialog, uri, nameValue, dismissDialogRunnable, builtRows));
                }
                break;
            case 2:
                // Applies three layout parameter objects in one task: wrapperParams to the target
                // layout, artworkFrameParams to the image and textBlockParams to the second
                // layout.
                LinearLayout linearLayout = (LinearLayout) this.target;
                FrameLayout.LayoutParams wrapperParams = (FrameLayout.LayoutParams) this.primary;
                ImageView imageView = (ImageView) this.secondary;
                LinearLayout.LayoutParams artworkFrameParams = (LinearLayout.LayoutParams) this.quinary;
                LinearLayout linearLayout2 = (LinearLayout) this.tertiary;
                LinearLayout.LayoutParams textBlockParams = (LinearLayout.LayoutParams) this.quaternary;
                linearLayout.setLayoutParams(wrapperParams);
                imageView.setLayoutParams(artworkFrameParams);
                linearLayout2.setLayoutParams(textBlockParams);
                break;
            default:
                Activity activity = (Activity) this.target;
                CountDownLatch countDownLatch = (CountDownLatch) this.primary;
                ConnectionHolder resultHolder = (ConnectionHolder) this.secondary;
                Handler mainHandler = (Handler) this.tertiary;
                BrowserServiceTask timeoutRunnable = (BrowserServiceTask) this.quaternary;
                String url = (String) this.quinary;
                // A WebView is only created for an activity that is neither finishing nor
                // destroyed; otherwise the latch is counted down so any thread waiting on it is
                // released.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    WebView webView = new WebView(activity);
                    // JavaScript and DOM storage are enabled, local file and content access are
                    // disabled, and media needs a user gesture to start playing.
                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.getSettings().setDomStorageEnabled(true);
                    webView.getSettings().setAllowFileAccess(false);
                    webView.getSettings().setAllowContentAccess(false);
                    webView.getSettings().setMediaPlaybackRequiresUserGesture(true);
                    // The client gets the same url and handler, and the load starts right after it
                    // is installed.
                    webView.setWebViewClient(new RetryingWebViewClient(url, mainHandler));
                    webView.loadUrl(url);
                    // The holder receives the WebView so it can be reached outside this runnable.
                    resultHolder.value = webView;
                    // The timeout task runs 1000 ms later on the same handler; in this method the
                    // latch is counted down only in the else branch.
                    mainHandler.postDelayed(timeoutRunnable, 1000L);
                    break;
                } else {
                    countDownLatch.countDown();
                    break;
                }
        }
    }
}
