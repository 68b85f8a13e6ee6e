package unnamed;

import app.hedgehog.grabber.ui.MainActivity;

import java.util.Collections;
import java.util.List;

/**
 * Queues the YouTube quality chosen in the chooser, one download a chosen part. A stream without
 * its own audio gets primary, the chosen audio track, merged in (J17).
 */
public final class OptionSelectedTask implements Runnable {
    public final MainActivity activity;
    public final String url;
    /** Replaces the video's title when set. */
    public final String title;
    public final ClipSelector selection;
    public final VideoTrack option;
    public final YouTubeVideo video;
    public final AudioTrack track;
    public final AudioTrack primary;

    public OptionSelectedTask(MainActivity activity, String url, String title, ClipSelector selection, VideoTrack option,
            YouTubeVideo video, AudioTrack track, AudioTrack primary) {
        this.activity = activity;
        this.url = url;
        this.title = title;
        this.selection = selection;
        this.option = option;
        this.video = video;
        this.track = track;
        this.primary = primary;
    }

    /** The chosen parts, or one null item for the whole clip. */
    public static List parts(ClipSelector selection) {
        return selection == null || selection.selectedItems.isEmpty() ? Collections.singletonList(null) : selection.selectedItems;
    }

    public static String partTitle(String title, ClipItem item) {
        return item == null || item.label == null ? title : title + " · " + item.label;
    }

    @Override
    public void run() {
        for (Object part : parts(selection)) {
            ClipItem item = (ClipItem) part;
            ContextKey.enqueue(activity, option.url, partTitle(title != null ? title : video.title, item), url, null, null,
                    option.label != null ? String.valueOf(option.label) : null, video.estimateVideoBytes(option, primary), primary != null ? primary.url : null, true,
                    option.contentLength, primary != null ? video.getTrackDuration(primary) : null, video.durationSeconds, false, null,
                    track != null ? track.name : null, null, null, item == null ? null : item.media, false, null, video.coverUrl,
                    activity.pendingReset, null, null, activity.downloadMode, url, null, 131088);
        }
        activity.linkAdded = true;
        activity.showAddedToast();
        activity.refreshDownloads();
    }
}
