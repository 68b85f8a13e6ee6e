/*
 * Media source wrapper around a single child source. Timeline, media item and single-window
 * queries go to the child. Window indices and time offsets pass through unchanged, and each
 * refreshed child timeline goes to the subclass's onItem. Preparing subscribes to the child again,
 * and mapResult is the hook subclasses override to change period ids.
 */
package unnamed;

public abstract class SourceSubscriber extends SubscriberBase {
    public final MediaSourceBase source;

    public SourceSubscriber(MediaSourceBase mediaSourceBase) {
        source = mediaSourceBase;
    }

    public abstract void onItem(Timeline timeline);

    public void resubscribe() {
        // Subscribes with a null child id; mapMediaPeriodId ignores the child id anyway.
        subscribeTo(null, source);
    }

    @Override
    public final Timeline getInitialTimeline() {
        return source.getInitialTimeline();
    }

    @Override
    public final ElementValue getMediaItem() {
        return source.getMediaItem();
    }

    @Override
    public final boolean isSingleWindow() {
        return source.isSingleWindow();
    }

    @Override
    public final void prepareSourceInternal(TransferListener mediaTransferListener) {
        // A handler on this thread first, then the child is prepared again.
        pendingState = Util.createHandlerForCurrentLooper(null);
        resubscribe();
    }

    @Override
    public final Item2 mapMediaPeriodId(Object childId, Item2 mediaPeriodId) {
        return mapResult(mediaPeriodId);
    }

    @Override
    public final long mapTimeOffset(long mediaTimeMs, Object childId) {
        return mediaTimeMs;
    }

    @Override
    public final int mapWindowIndex(int windowIndex, Object childId) {
        return windowIndex;
    }

    @Override
    public final void onChildSourceInfoRefreshed(Object childId, MediaSourceBase mediaSource, Timeline timeline) {
        onItem(timeline);
    }

    public Item2 mapResult(Item2 mediaPeriodId) {
        return mediaPeriodId;
    }
}
