/*
 * Value holder for a title, a master string, an episode list and a label map, with value-based
 * equality, hash and string form. Title and master may be null, but episodes and labels are
 * dereferenced in equals and hashCode and so must not be null.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.List;

public final class Player {
    public final String title;
    public final String master;
    public final List episodes;
    public final LinkedHashMap labels;

    public Player(String title, String master, List episodes, LinkedHashMap labels) {
        this.title = title;
        this.master = master;
        this.episodes = episodes;
        this.labels = labels;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Player)) {
            return false;
        }
        Player that = (Player) other;
        // List equality compares elements in order, while LinkedHashMap equality ignores insertion
        // order.
        return Checks.equal(this.title, that.title)
                && Checks.equal(this.master, that.master)
                && this.episodes.equals(that.episodes)
                && this.labels.equals(that.labels);
    }

    public final int hashCode() {
        String str = this.title;
        int hash = (str == null ? 0 : str.hashCode()) * 31;
        String str2 = this.master;
        // Folds title, master, episodes and labels with multiplier 31, in the same field order
        // equals checks, so equal players hash alike.
        return this.labels.hashCode() + ((this.episodes.hashCode() + ((hash + (str2 != null ? str2.hashCode() : 0)) * 31)) * 31);
    }

    public final String toString() {
        return "Player(title=" + this.title + ", master=" + this.master + ", episodes=" + this.episodes + ", labels=" + this.labels + ")";
    }
}
