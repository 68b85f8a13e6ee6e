package unnamed;

import app.hedgehog.grabber.ui.MainActivity;

/**
 * Receives a user's choice and posts the matching task to the UI thread. Kind 0 takes a VideoTrack
 * and AudioTrack. Any other kind takes an AudioTrack and an Integer format (MP3 kbps, null to keep it as it is).
 */
public final class TrackOptionHandler implements Operation {
    public final int kind;
    public final MainActivity activity;
    public final String downloadId;
    public final ClipSelector selection;
    public final YouTubeVideo trackingContext;

    public TrackOptionHandler(MainActivity mainActivity, String str, ClipSelector clipSelection, YouTubeVideo youTubeVideo, int i) {
        this.kind = i;
        this.activity = mainActivity;
        this.downloadId = str;
        this.selection = clipSelection;
        this.trackingContext = youTubeVideo;
    }

    @Override
    public final Object invoke(Object option, Object techSpec) {
        switch (this.kind) {
            case 0: {
                VideoTrack trackOption = (VideoTrack) option;
                AudioTrack track = (AudioTrack) techSpec;
                // A stream with its own audio sends null as the primary track. Otherwise the chosen track is
                // also the primary one.
                AudioTrack primary = !trackOption.hasAudio ? track : null;
                MainActivity mainActivity = this.activity;
                String downloadId = this.downloadId;
                ClipSelector selection = this.selection;
                YouTubeVideo youTubeVideo = this.trackingContext;
                UiThread.post(mainActivity, new OptionSelectedTask(mainActivity, downloadId, null, selection, trackOption, youTubeVideo, track, primary));
                break;
            }
            default: {
                AudioTrack track = (AudioTrack) option;
                Integer format = (Integer) techSpec;
                MainActivity mainActivity2 = this.activity;
                String downloadId2 = this.downloadId;
                ClipSelector selection2 = this.selection;
                YouTubeVideo youTubeVideo2 = this.trackingContext;
                UiThread.post(mainActivity2, new TrackSelectedTask(mainActivity2, downloadId2, selection2, track, youTubeVideo2, format));
                break;
            }
        }
        // Always returns at once. The posted task runs later on the UI thread.
        return Unit2.INSTANCE;
    }
}
