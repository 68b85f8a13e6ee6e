package unnamed;

public final class WrappedTimeline extends dc0 {
    public final Encoder shuffleOrder;

    public WrappedTimeline(b42 timeline, Encoder encoder) {
        super(timeline);
        this.shuffleOrder = encoder;
    }

    /**
     * After the base fill, every window carries this shuffleOrder and a cleared b field.
     */
    @Override
    public final Window2 m(int windowIndex, Window2 window, long positionOffset) {
        super.m(windowIndex, window, positionOffset);
        window.c = this.shuffleOrder;
        z01 configuration = this.shuffleOrder.b;
        window.b = null;
        return window;
    }
}
