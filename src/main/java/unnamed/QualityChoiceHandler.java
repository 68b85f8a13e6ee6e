package unnamed;

import app.hedgehog.grabber.ui.MainActivity;

import java.util.List;

/**
 * Queues the chosen videos of a playlist in one quality. Each is resolved when its download starts
 * and takes the best option up to that height.
 */
public final class QualityChoiceHandler implements Transformer {
    public final MainActivity activity;
    public final PlaylistResult playlist;
    public final List chosen;

    public QualityChoiceHandler(MainActivity activity, PlaylistResult playlist, List chosen) {
        this.activity = activity;
        this.playlist = playlist;
        this.chosen = chosen;
    }

    @Override
    public Object transform(Object quality) {
        for (Object index : chosen) {
            PlaylistVideo video = (PlaylistVideo) playlist.entries.get(((Number) index).intValue());
            // Each video claims a free download first (J13), as a chooser row does.
            activity.getBilling().openPage(video.url, () -> {
                ContextKey.enqueue(activity, video.url, video.title != null ? video.title : video.url, null, null, null, null, null,
                        null, false, null, null, video.durationSeconds, false, null, null, null, null, null, true,
                        (Integer) quality, null, false, null, null, activity.downloadMode, video.url, null, 131096);
                activity.linkAdded = true;
                activity.showAddedToast();
                activity.refreshDownloads();
                return Unit2.INSTANCE;
            });
        }
        return Unit2.INSTANCE;
    }
}
