/*
 * generateNewId advances trackId and formatId together; reset makes the next call start again at
 * firstTrackId.
 */
package unnamed;

/** Hands out track ids firstTrackId, firstTrackId + increment, ... and matching format ids. */
public final class TrackIdFormat {
    public final int firstTrackId;
    public final int increment;
    public int trackId;
    public String formatId;

    public TrackIdFormat(int firstTrackId, int increment) {
        this.firstTrackId = firstTrackId;
        this.increment = increment;
        reset();
    }

    public void reset() {
        // MIN_VALUE means no id yet; with first 1 and increment 2, calls give 1, 3, 5.
        trackId = Integer.MIN_VALUE;
        formatId = "";
    }

    public void generateNewId() {
        trackId = trackId == Integer.MIN_VALUE ? firstTrackId : trackId + increment;
        formatId = String.valueOf(trackId);
    }
}
