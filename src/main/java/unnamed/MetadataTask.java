/*
 * Callable with two jobs chosen by kind, which only the constructors set. Kind 0 is built from a
 * WorkProcessor, a list and an id. It runs a StringQuery for the id through
 * CommonUtils.runInTransaction, appends the rows to the given list and returns the database's
 * findItem result for the id. Kind 1 is built from three strings. It opens a remote media URL with
 * MediaMetadataRetriever and returns a VideoMetadata of height, duration, audio flag and width, or
 * null on any failure. The shared fields hold different types for each kind, so call() casts them
 * by kind.
 */
package unnamed;

import android.media.MediaMetadataRetriever;

import androidx.work.impl.WorkDatabase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

public final class MetadataTask implements Callable {
    /**
     * 0 selects the database job and 1 the metadata probe; call() sends any value other than 0 to
     * the probe.
     */
    public final int kind;
    public final String id;
    public final Object source;
    public final Serializable extra;

    public MetadataTask(WorkProcessor workContext, ArrayList arrayList, String str) {
        this.kind = 0;
        this.source = workContext;
        this.extra = arrayList;
        this.id = str;
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            case 0:
                {
                    WorkProcessor workContext = (WorkProcessor) this.source;
                    // The list from the constructor is filled in place, so the caller reads the
                    // query rows there; the return value is only the findItem result.
                    ArrayList arrayList = (ArrayList) this.extra;
                    WorkDatabase workDatabase = workContext.workDb;
                    TagDao tagDao = workDatabase.x();
                    tagDao.getClass();
                    String id = this.id;
                    PlayerUtils.requireNotNullParameter(id, "id");
                    arrayList.addAll((List) CommonUtils.runInTransaction(tagDao.database, true, false, new StringQuery(id, 9)));
                    return workDatabase.w().findItem(id);
                }
            default:
                {
                    // For this kind the constructor stored the referer in id, the cookie in source
                    // and the URL in extra.
                    String referer = this.id;
                    String cookie = (String) this.source;
                    String url = (String) this.extra;
                    Object result;
                    try {
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        try {
                            // Every request sends the User-Agent. Referer and Cookie are added
                            // only when non-blank, so null or whitespace-only values send no
                            // header.
                            Map headers = MapUtils.mapOf(new Pair3("User-Agent", "Mozilla/5.0 (Android) HedgehogGrabber/1.0"));
                            if (!StringUtils.isBlank(referer)) {
                                headers.put("Referer", referer);
                            }
                            if (!StringUtils.isBlank(cookie)) {
                                headers.put("Cookie", cookie);
                            }
                            retriever.setDataSource(url, headers);
                            // Duration in milliseconds, rounded to whole seconds
                            String durationText = retriever.extractMetadata(9);
                            Long durationSeconds;
                            if (durationText != null) {
                                Number number = StringUtils.toLongOrNull(durationText);
                                if (number != null) {
                                    if (number.longValue() < 0L) {
                                        number = null;
                                    }
                                    if (number != null) {
                                        // Adding 500 before dividing rounds to the nearest second:
                                        // 1499 ms gives 1 and 1500 ms gives 2. Negative values
                                        // were already turned to null above.
                                        durationSeconds = (number.longValue() + 500) / 1000;
                                    } else {
                                        durationSeconds = null;
                                    }
                                } else {
                                    durationSeconds = null;
                                }
                            } else {
                                durationSeconds = null;
                            }
                            // Video height
                            String heightText = retriever.extractMetadata(19);
                            String height;
                            if (heightText != null) {
                                Integer heightValue = StringUtils.toIntOrNull(heightText);
                                if (heightValue != null) {
                                    if (heightValue.intValue() <= 0) {
                                        heightValue = null;
                                    }
                                    if (heightValue != null) {
                                        // Height is kept as text, so 720 becomes "720"; zero,
                                        // negative or non-numeric values give null.
                                        height = heightValue.toString();
                                    } else {
                                        height = null;
                                    }
                                } else {
                                    height = null;
                                }
                            } else {
                                height = null;
                            }
                            // Video width
                            String widthText = retriever.extractMetadata(18);
                            Integer width;
                            // Width stays an Integer; a missing, non-numeric, zero or negative
                            // value gives null.
                            if (widthText == null || (width = StringUtils.toIntOrNull(widthText)) == null || width.intValue() <= 0) {
                                width = null;
                            }
                            // Whether the media has an audio track
                            String hasAudioText = retriever.extractMetadata(16);
                            String lowerCase = hasAudioText != null ? hasAudioText.toLowerCase(Locale.ROOT) : null;
                            // Matching ignores case: "YES" gives TRUE and "no" gives FALSE.
                            // Anything else, including a missing value, leaves the flag null.
                            Boolean hasAudio = PlayerUtils.equalsNullable(lowerCase, "yes") ? Boolean.TRUE : PlayerUtils.equalsNullable(lowerCase, "no") ? Boolean.FALSE : null;
                            result = new VideoMetadata(height, durationSeconds, hasAudio, width);
                        } finally {
                            // Release runs whether extraction succeeds or throws, and a failure in
                            // release is caught below as well.
                            retriever.release();
                        }
                    } catch (Throwable th) {
                        // Any Throwable, from setDataSource, extraction or release, becomes a
                        // failure value instead of propagating.
                        result = ResultUtils.createFailure(th);
                    }
                    // A failure maps to null, so callers get null for any error rather than an
                    // exception.
                    return (VideoMetadata) (result instanceof Failure2 ? null : result);
                }
        }
    }

    public MetadataTask(String str, String str2, String str3) {
        this.kind = 1;
        this.id = str;
        this.source = str2;
        this.extra = str3;
    }
}
