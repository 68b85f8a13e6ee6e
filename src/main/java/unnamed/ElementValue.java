/*
 * Holds a media item's id, its local playback config and its data source factory, and buildUpon
 * passes this object to a MediaItemBuilder. equals and hashCode use only id and localConfig, so
 * two items that differ only in metadata are equal and hash alike.
 */
package unnamed;

import java.util.Objects;

/** A media item: its id and, for local playback, where and how to load it. */
public final class ElementValue {
    public final String id;
    public final MediaItem localConfig;
    public final DataSourceFactory metadata;
    /**
     * No constructor sets this, so it is always RequestInfo.EMPTY, and equality ignores it.
     */
    public final RequestInfo requestInfo = RequestInfo.EMPTY;

    public ElementValue(String id, MediaItem localConfig) {
        this(id, localConfig, DataSourceFactory.EMPTY);
    }

    public ElementValue(String id, MediaItem localConfig, DataSourceFactory metadata) {
        this.id = id;
        this.localConfig = localConfig;
        this.metadata = metadata;
    }

    public MediaItemBuilder buildUpon() {
        return new MediaItemBuilder(this);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ElementValue)) {
            return false;
        }
        ElementValue other = (ElementValue) obj;
        return Objects.equals(id, other.id) && Objects.equals(localConfig, other.localConfig);
    }

    @Override
    public int hashCode() {
        // Objects.hashCode gives 0 for a null id or config, so either part may be null.
        return Objects.hashCode(id) * 31 + Objects.hashCode(localConfig);
    }
}
