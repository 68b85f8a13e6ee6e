package unnamed;

/** Holder built from a track of type 1; a track of another type cannot be held. */
public final class TypedTrackHolder {
    public final TypedTrack track;

    public TypedTrackHolder(TypedTrack track) throws UnsupportedTrackException {
        if (track.a != 1) {
            throw new UnsupportedTrackException("Unsupported track type: " + track.a);
        }
        this.track = track;
    }
}
