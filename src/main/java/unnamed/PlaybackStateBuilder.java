package unnamed;

import java.util.HashSet;

/**
 * Builds the player commands of a PlaybackState2 from groups of codes.
 */
public final class PlaybackStateBuilder {
    /** The player commands that this code asks a session's player about. */
    public static final OptionKey BASE_OPTION = new OptionKey(0, 1, 2, 4, 5, 7, 8, 9, 11, 12, 13, 14, 15, 16, 17, 18, 21, 22, 23, 28, 30);
    /** Setting a media item with its start, the one player command a controller sends with an argument. */
    public static final OptionKey EXTRA_OPTION = new OptionKey(31);

    public final OptionList options = new OptionList();

    public final PlaybackState2 build() {
        return new PlaybackState2(new HashSet(options.codes));
    }
}
