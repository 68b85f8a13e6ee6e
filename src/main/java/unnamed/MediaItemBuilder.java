package unnamed;

/** Builds an ElementValue from a copy of another one, with its metadata replaceable. */
public final class MediaItemBuilder {
    public final String id;
    public final MediaItem localConfig;
    public DataSourceFactory metadata;

    public MediaItemBuilder(ElementValue item) {
        id = item.id;
        localConfig = item.localConfig;
        metadata = item.metadata;
    }

    public ElementValue build() {
        return new ElementValue(id, localConfig, metadata);
    }
}
