/*
 * Groups an optional title, a required list of episodes and an optional provider, and formats
 * labels for single episodes. equals and hashCode treat title and provider as nullable and rely on
 * episodes being non-null, as the constructor enforces.
 */
package unnamed;

import java.util.List;

public final class VideoSeries {
    public final String title;
    public final List episodes;
    public final VideoProvider source;

    public VideoSeries(String title, List episodes, VideoProvider source) {
        PlayerUtils.requireNotNullParameter(episodes, "episodes");
        this.title = title;
        this.episodes = episodes;
        this.source = source;
    }

    public final String describeEpisode(Episode episode) {
        PlayerUtils.requireNotNullParameter(episode, "episode");
        String title = this.title;
        // A null title falls back to a fixed generic label, so the result is never null.
        if (title == null) {
            title = "Сериал";
        }
        // Title X, season 2 and episode 5 give "X. Сезон 2. Серия 5".
        return title + ". Сезон " + episode.season + ". Серия " + episode.number;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof VideoSeries)) return false;
        VideoSeries s = (VideoSeries) other;
        if (!PlayerUtils.equalsNullable(this.title, s.title)) return false;
        if (!PlayerUtils.equalsNullable(this.episodes, s.episodes)) return false;
        return PlayerUtils.equalsNullable(this.source, s.source);
    }

    @Override
    public final int hashCode() {
        String str = this.title;
        // Title, episodes and source are combined in that order with factor 31, and a null title
        // or source counts as 0.
        return (source == null ? 0 : source.hashCode()) + ((episodes.hashCode() + ((str == null ? 0 : str.hashCode()) * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "VideoSeries(title=" + title + ", episodes=" + episodes + ", source=" + source + ")";
    }
}
