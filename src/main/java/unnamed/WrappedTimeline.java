/*
 * Wraps a timeline and overrides only getWindow, so every other query goes to the forwarding base.
 */
package unnamed;

public final class WrappedTimeline extends ForwardingTimeline {
    /**
     * Despite its name, it is written into each window's mediaItem field.
     */
    public final ElementValue shuffleOrder;

    public WrappedTimeline(Timeline timeline, ElementValue encoder) {
        super(timeline);
        this.shuffleOrder = encoder;
    }

    /**
     * After the base fill, every window carries this media item.
     */
    @Override
    public final Window2 getWindow(int windowIndex, Window2 window, long positionOffset) {
        super.getWindow(windowIndex, window, positionOffset);
        window.mediaItem = this.shuffleOrder;
        return window;
    }
}
