package unnamed;

import app.hedgehog.grabber.ui.MainActivity;

import java.util.List;

/**
 * Queues the chosen videos of a playlist, each titled with its playlist number padded to digits
 * places ("007 Title"), in the quality picked (quality, else picked's number; null is the best).
 */
public final class GrabberCardUpdate implements ValueProvider {
    public final MainActivity activity;
    public final PlaylistResult playlist;
    public final List chosen;
    public final int digits;
    public final EmptyInput picked;
    public final Integer quality;

    public GrabberCardUpdate(MainActivity activity, PlaylistResult playlist, List chosen, int digits, EmptyInput picked, Integer quality) {
        this.activity = activity;
        this.playlist = playlist;
        this.chosen = chosen;
        this.digits = digits;
        this.picked = picked;
        this.quality = quality;
    }

    @Override
    public final Object getValue2() {
        Integer height = quality != null ? quality : picked != null ? picked.value : null;
        for (Object index : chosen) {
            int i = ((Number) index).intValue();
            PlaylistVideo video = (PlaylistVideo) playlist.entries.get(i);
            String title = String.format("%0" + digits + "d %s", i + 1, video.title != null ? video.title : video.url);
            // Each video claims a free download first (J13), as a chooser row does.
            activity.getBilling().openPage(video.url, () -> {
                ContextKey.enqueue(activity, video.url, title, null, null, null, null, null, null, false, null, null,
                        video.durationSeconds, false, null, null, null, null, null, true, height, null, false, null, null,
                        activity.downloadMode, video.url, null, 131096);
                activity.linkAdded = true;
                activity.showAddedToast();
                activity.refreshDownloads();
                return Unit2.INSTANCE;
            });
        }
        return Unit2.INSTANCE;
    }
}
