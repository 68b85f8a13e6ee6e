package unnamed;

/** The track groups of a player, saved into a Bundle under KEY_GROUPS. */
public final class GroupList {
    public static final String KEY_GROUPS = "groups";
    public final ImageLoader groups;

    public GroupList(ImageLoader groups) {
        this.groups = groups;
    }
}
