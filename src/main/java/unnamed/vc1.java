package unnamed;

/** Holder built from a track of type 1; a track of another type cannot be held. */
public final class vc1 {
    public final uc1 track;

    public vc1(uc1 track) throws tc1 {
        if (track.a != 1) {
            throw new tc1("Unsupported track type: " + track.a);
        }
        this.track = track;
    }
}
