/*
 * For each part of the selection, enqueues one download of track.url with a per-part title; after
 * the loop it flags the new link, shows a toast and refreshes the download list, even when no part
 * was queued.
 */
package unnamed;

import app.hedgehog.grabber.ui.MainActivity;

/**
 * Queues the audio track chosen in the YouTube chooser as audio alone, one download a chosen
 * part: as it is, or converted to MP3 at format kbps (J18).
 */
public final class TrackSelectedTask implements Runnable {
    public final MainActivity activity;
    public final String url;
    public final ClipSelector selection;
    public final AudioTrack track;
    public final YouTubeVideo video;
    public final Integer format;

    public TrackSelectedTask(MainActivity activity, String url, ClipSelector selection, AudioTrack track, YouTubeVideo video, Integer format) {
        this.activity = activity;
        this.url = url;
        this.selection = selection;
        this.track = track;
        this.video = video;
        this.format = format;
    }

    @Override
    public void run() {
        for (Object part : OptionSelectedTask.parts(selection)) {
            ClipItem item = (ClipItem) part;
            // A null part queues the whole track with no media; with format set the label becomes
            // MP3, and an estimate from format * 1000 (128 gives 128000) takes the place of the
            // track duration.
            ContextKey.enqueue(activity, track.url, OptionSelectedTask.partTitle(video.title, item), url, null, null,
                    format != null ? "MP3" : track.name, format != null ? video.estimateBytes(format * 1000L) : video.getTrackDuration(track), null, true, null, video.getTrackDuration(track),
                    video.durationSeconds, true, format, track.name, null, null, item == null ? null : item.media, false, null,
                    video.coverUrl, activity.pendingReset, null, null, activity.downloadMode, url, null, 131088);
        }
        activity.linkAdded = true;
        activity.showAddedToast();
        activity.refreshDownloads();
    }
}
