package unnamed;

/** A track that a track filter keeps or drops, by its type. */
public final class TrackCandidate {
    /** The track type that flag 0x400 leaves out: still images. */
    public static final int TYPE_IMAGE = 4;
    public int type;

    public static boolean matches(int type) {
        return type == TYPE_IMAGE;
    }
}
