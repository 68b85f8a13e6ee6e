/*
 * Value object for one episode entry: optional season and episode numbers, a required label and an
 * optional file. equals, hashCode and toString all use the same four fields, so leaves with equal
 * fields act as one key in hash-based collections.
 */
package unnamed;

public final class EpisodeLeaf {
    public final Integer season;
    public final Integer episode;
    public final String label;
    public final String file;

    public EpisodeLeaf(Integer num, Integer num2, String label, String file) {
        // Only label is checked for null; season, episode and file may be null.
        PlayerUtils.requireNotNullParameter(label, "label");
        this.season = num;
        this.episode = num2;
        this.label = label;
        this.file = file;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EpisodeLeaf)) {
            return false;
        }
        EpisodeLeaf episodeLeaf = (EpisodeLeaf) obj;
        if (!PlayerUtils.equalsNullable(this.season, episodeLeaf.season) || !PlayerUtils.equalsNullable(this.episode, episodeLeaf.episode) || !PlayerUtils.equalsNullable(this.label, episodeLeaf.label) || !PlayerUtils.equalsNullable(this.file, episodeLeaf.file)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        Integer num = this.season;
        int i = 0;
        int hashCode = (num != null ? num.hashCode() : 0) * 31;
        Integer num2 = this.episode;
        if (num2 != null) {
            i = num2.hashCode();
        }
        // Mixes season and episode with the multiplier 31, folds in the label through
        // Strings.hashCombine, then adds the file hash; each null field counts as 0.
        return (this.file != null ? this.file.hashCode() : 0) + Strings.hashCombine((hashCode + i) * 31, 31, this.label);
    }

    @Override
    public final String toString() {
        return "Leaf(season=" + this.season + ", episode=" + this.episode + ", label=" + this.label + ", file=" + this.file + ")";
    }
}
