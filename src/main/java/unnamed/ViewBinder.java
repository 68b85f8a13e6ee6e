/*
 * Builds a LegacyMediaSource for each media item from the stored data source factory and extractor
 * provider.
 */
package unnamed;

/** Makes progressive sources that read their stream with the given extractors. */
public final class ViewBinder implements SourceFactory {
    public final Adapter dataSourceFactory;
    public final ExtractorProvider extractors;

    public ViewBinder(Adapter dataSourceFactory, ExtractorProvider extractors) {
        this.dataSourceFactory = dataSourceFactory;
        this.extractors = extractors;
    }

    @Override
    public MediaSourceBase createMediaSource(ElementValue mediaItem) {
        // Each call makes new ProviderFactory, DrmProvider and LoadErrorPolicy objects, so sources
        // share only the two fields.
        return new LegacyMediaSource(mediaItem, dataSourceFactory, new ProviderFactory(extractors, 29),
                new DrmProvider(8).get(mediaItem), new LoadErrorPolicy(16), 1048576, null);
    }
}
