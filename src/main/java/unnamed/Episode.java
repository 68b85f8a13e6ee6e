package unnamed;

import java.util.List;

/**
 * One episode of a series: its sources as (audio or voice label, link) pairs, season and number.
 */
public final class Episode {
    public final List sources;
    public final int season;
    public final int number;

    public Episode(List sources, int season, int number) {
        this.sources = sources;
        this.season = season;
        this.number = number;
    }
}
