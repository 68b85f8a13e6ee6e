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
        // GrabberTaskFunction titles each video with its number in the playlist.
        return new GrabberTaskFunction(activity, playlist, chosen).invoke(quality, null);
    }
}
