package unnamed;

/**
 * A {@link SeekMap} implementation that forwards all method calls to another {@link SeekMap}.
 */
public abstract class ForwardingSeekMap implements SeekMap {

    public final SeekMap delegate;

    /**
     * Creates an instance that forwards calls to {@code delegate}.
     *
     * @param delegate The delegate {@link SeekMap}.
     */
    public ForwardingSeekMap(SeekMap delegate) {
        this.delegate = delegate;
    }

    @Override
    public final boolean isSeekable() {
        return delegate.isSeekable();
    }

    @Override
    public final boolean isDynamic() {
        return delegate.isDynamic();
    }

    /**
     * isSeekable and isDynamic are final, so subclasses can override only getSeekPoints and
     * getDurationUs.
     */
    @Override
    public SeekPoints getSeekPoints(long timeUs) {
        return delegate.getSeekPoints(timeUs);
    }

    @Override
    public long getDurationUs() {
        return delegate.getDurationUs();
    }
}
