/*
 * Wraps a timeline and forwards every period and window lookup to it, then marks the filled-in
 * result as a placeholder, so callers see the wrapped structure with every entry flagged
 * placeholder.
 */
package unnamed;

public final class AdjustedTimeline extends ForwardingTimeline {

    
    public AdjustedTimeline(Timeline timeline) {
        super(timeline);
    }

    
    @Override
    public final Period getPeriod(int periodIndex, Period period, boolean withIds) {
        super.getPeriod(periodIndex, period, withIds);
        period.isPlaceholder = true;
        return period;
    }

    
    @Override
    public final Window2 getWindow(int windowIndex, Window2 window, long defaultPlaceholderDurationMs) {
        super.getWindow(windowIndex, window, defaultPlaceholderDurationMs);
        window.isPlaceholder = true;
        return window;
    }
}
