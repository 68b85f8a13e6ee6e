/*
 * Works on its own copies of the given overrides and disabled types, and build copies them again,
 * so neither the source parameters nor earlier builds see later changes.
 */
package unnamed;

import java.util.HashMap;
import java.util.HashSet;

/** Builds changed TrackSelectorParameters from a copy of given ones. */
public final class TrackSelectorParametersBuilder {
    private final HashMap overrides;
    private final HashSet disabledTrackTypes;
    public int maxWidth;
    public int maxHeight;

    public TrackSelectorParametersBuilder(TrackSelectorParameters parameters) {
        this.overrides = new HashMap(parameters.overrides);
        this.disabledTrackTypes = new HashSet(parameters.disabledTrackTypes);
        this.maxWidth = parameters.maxWidth;
        this.maxHeight = parameters.maxHeight;
    }

    public void clearOverridesOfType(int trackType) {
        // Drops every entry whose override has this track type, whatever group it is keyed by.
        overrides.values().removeIf(override -> ((RequestBuilder) override).trackGroup.key == trackType);
    }

    public TrackSelectorParametersBuilder setTrackTypeDisabled(int trackType, boolean disabled) {
        if (disabled) {
            disabledTrackTypes.add(trackType);
        } else {
            disabledTrackTypes.remove(trackType);
        }
        return this;
    }

    /** Replaces any override of the same track type. */
    public TrackSelectorParametersBuilder setOverrideForType(RequestBuilder override) {
        // Clearing first keeps one override per type: an override for another group of the same
        // type is removed, and one for the same group is replaced.
        clearOverridesOfType(override.trackGroup.key);
        overrides.put(override.trackGroup, override);
        return this;
    }

    public TrackSelectorParameters build() {
        return new TrackSelectorParameters(new HashMap(overrides), new HashSet(disabledTrackTypes), maxWidth, maxHeight);
    }
}
