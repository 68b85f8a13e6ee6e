package unnamed;

/**
 * The source of a progressive stream: its media item, the factories its loads would use and the
 * DRM of the item. The stand-in player decodes nothing, so no extractor reads the stream and no
 * timeline is published; the player keeps the item with an unknown duration.
 */
public final class LegacyMediaSource extends MediaSourceBase {
    public final ElementValue mediaItem;
    public final Adapter dataSourceFactory;
    public final Supplier extractorsFactory;
    public final DrmManager drmManager;
    public final LoadErrorPolicy loadErrorPolicy;
    public final int continueLoadingCheckIntervalBytes;
    public final Object customCacheKey;

    public LegacyMediaSource(ElementValue mediaItem, Adapter dataSourceFactory, Supplier extractorsFactory,
            DrmManager drmManager, LoadErrorPolicy loadErrorPolicy, int continueLoadingCheckIntervalBytes,
            Object customCacheKey) {
        this.mediaItem = mediaItem;
        this.dataSourceFactory = dataSourceFactory;
        this.extractorsFactory = extractorsFactory;
        this.drmManager = drmManager;
        this.loadErrorPolicy = loadErrorPolicy;
        this.continueLoadingCheckIntervalBytes = continueLoadingCheckIntervalBytes;
        this.customCacheKey = customCacheKey;
    }

    @Override
    public ElementValue getMediaItem() {
        return mediaItem;
    }

    @Override
    public PlaybackPeriod createPeriod(Item2 item, BufferAllocator allocator, long positionUs) {
        // A period that loads nothing.
        return new PlaybackPeriod() {
        };
    }

    @Override
    public void prepareSource() {
        // Nothing is loaded, so there is no load error to report.
    }

    @Override
    public void prepareSourceInternal(TransferListener mediaTransferListener) {
        // No extractor runs here, so the duration stays unknown and no timeline is published.
    }

    @Override
    public void releasePeriod(PlaybackPeriod mediaPeriod) {
        // The period holds nothing.
    }

    @Override
    public void releaseSourceInternal() {
        // Nothing was opened.
    }
}
