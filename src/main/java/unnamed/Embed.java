/*
 * Holds a player and an id. equals compares both fields with null-tolerant equality, and only
 * player is required to be non-null when the object is built.
 */
package unnamed;

public final class Embed {
    public final String id;
    public final String player;

    public Embed(String player, String id) {
        PlayerUtils.requireNotNullParameter(player, "player");
        this.player = player;
        this.id = id;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Embed)) {
            return false;
        }
        return PlayerUtils.equalsNullable(this.player, ((Embed) obj).player) && PlayerUtils.equalsNullable(this.id, ((Embed) obj).id);
    }

    @Override
    public final int hashCode() {
        // Combines as id.hashCode() + 31 * player.hashCode(). For example, player hash 1 and id
        // hash 2 give 33.
        return this.id.hashCode() + (this.player.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return Strings.k("Embed(player=", this.player, ", id=", this.id, ")");
    }
}
