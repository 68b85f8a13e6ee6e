package unnamed;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * The player's track choices: overrides maps a track group (SessionState) to the RequestBuilder
 * that picks tracks in it, at most one per track type; disabledTrackTypes holds the types turned off.
 */
public final class TrackSelectorParameters {
    public static final TrackSelectorParameters DEFAULT = new TrackSelectorParameters(Collections.emptyMap(), Collections.emptySet());
    public final Map overrides;
    public final Set disabledTrackTypes;
    /** The largest video size to select. */
    public final int maxWidth;
    public final int maxHeight;

    public TrackSelectorParameters(Map overrides, Set disabledTrackTypes) {
        this(overrides, disabledTrackTypes, Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    public TrackSelectorParameters(Map overrides, Set disabledTrackTypes, int maxWidth, int maxHeight) {
        this.overrides = Collections.unmodifiableMap(overrides);
        this.disabledTrackTypes = Collections.unmodifiableSet(disabledTrackTypes);
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    public TrackSelectorParametersBuilder buildUpon() {
        return new TrackSelectorParametersBuilder(this);
    }
}
