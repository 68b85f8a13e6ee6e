package unnamed;

/** Hears of playlist items; holder holds the playlist tracker. */
public final class PlaylistCallback {
    public ConnectionHolder holder;
}
