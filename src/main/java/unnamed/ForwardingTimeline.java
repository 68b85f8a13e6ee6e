package unnamed;

/**
 * Answers every query from the wrapped timeline; b, f, l and m may be overridden, while navigation
 * and counts are final and always delegated.
 */
public abstract class ForwardingTimeline extends b42 {
    public final b42 timeline;

    public ForwardingTimeline(b42 timeline) {
        this.timeline = timeline;
    }

    @Override
    public int b(Object uid) {
        return this.timeline.b(uid);
    }

    @Override
    public y32 f(int index, y32 period, boolean withIds) {
        return this.timeline.f(index, period, withIds);
    }

    @Override
    public final int e(int currentIndex, int mode, boolean shuffleModeEnabled) {
        return this.timeline.e(currentIndex, mode, shuffleModeEnabled);
    }

    @Override
    public Object l(int periodIndex) {
        return this.timeline.l(periodIndex);
    }

    @Override
    public a42 m(int index, a42 window, long positionUs) {
        return this.timeline.m(index, window, positionUs);
    }

    @Override
    public final int k(int currentIndex, int mode, boolean shuffleModeEnabled) {
        return this.timeline.k(currentIndex, mode, shuffleModeEnabled);
    }

    @Override
    public final int a(boolean shuffleModeEnabled) {
        return this.timeline.a(shuffleModeEnabled);
    }

    @Override
    public final int c(boolean shuffleModeEnabled) {
        return this.timeline.c(shuffleModeEnabled);
    }

    @Override
    public final int h() {
        return this.timeline.h();
    }

    @Override
    public final int o() {
        return this.timeline.o();
    }
}
