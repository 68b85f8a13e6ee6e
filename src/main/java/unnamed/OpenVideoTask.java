/*
 * Builds one Choice per video track of the extracted video and hands the list to
 * MainActivity.showVideoChooser, along with the video's duration, chapters and the video itself.
 * As a ValueProvider, it does its work in getValue2, which returns Unit2.INSTANCE.
 */
package unnamed;

import app.hedgehog.grabber.R;
import app.hedgehog.grabber.ui.MainActivity;

import java.util.ArrayList;

/** Shows the streams of an extracted YouTube video in the home screen's chooser, one row a quality. */
public final class OpenVideoTask implements ValueProvider {
    public final MainActivity activity;
    public final String url;
    public final YouTubeVideo video;
    public final int kind;

    public OpenVideoTask(MainActivity activity, String url, YouTubeVideo video, int kind) {
        this.activity = activity;
        this.url = url;
        this.video = video;
        this.kind = kind;
    }

    @Override
    public Object getValue2() {
        ArrayList choices = new ArrayList();
        for (Object item : video.videos) {
            VideoTrack track = (VideoTrack) item;
            // A track with label 720 shows as "720p". A track without a label shows the
            // unknown-value string instead.
            String quality = track.label != null ? track.label + "p" : activity.getString(R.string.value_unknown);
            // The content length is passed twice, once as display text and once as the raw number.
            // The note string says whether the track itself carries sound.
            choices.add(new Choice(track.url, null, quality, activity.sizeOrUnknown2(track.contentLength), track.contentLength,
                    activity.getString(track.hasAudio ? R.string.audio_available : R.string.audio_missing), true, video.title,
                    video.durationSeconds, track.label, null, null, null, 9216));
        }
        MainActivity.showVideoChooser(activity, url, choices, null, null, video.durationSeconds, (java.util.List) video.chapters, video, null, null);
        return Unit2.INSTANCE;
    }
}
