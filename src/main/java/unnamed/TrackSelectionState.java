package unnamed;

/**
 * The video and audio tracks picked for the player's current entry; null leaves the choice to the
 * player. A new entry starts with none.
 */
public final class TrackSelectionState {
    public Format videoTrack;
    public Format audioTrack;
}
