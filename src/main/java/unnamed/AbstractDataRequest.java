/*
 * Holds the fixed description of one data load: its spec, priority, format, flags, payload and
 * time range. It also holds a byte-counting wrapper around the upstream source that belongs to
 * this request alone, and an id taken from a shared counter at construction.
 */
package unnamed;

public abstract class AbstractDataRequest implements Releasable {

    public final ByteCountingDataSource dataSource;
    public final DataSpec dataSpec;
    public final int priority;
    public final Format format;
    public final int flags;
    public final Object payload;
    public final long startTimeUs;
    public final long endTimeUs;
    public final long requestId;
    
    public AbstractDataRequest(DataSource upstream, DataSpec dataSpec, int priority, Format format, int flags, Object payload, long startTimeUs, long endTimeUs, String str) {
        dataSource = new ByteCountingDataSource(upstream);
        this.dataSpec = dataSpec;
        this.priority = priority;
        this.format = format;
        this.flags = flags;
        this.payload = payload;
        this.startTimeUs = startTimeUs;
        this.endTimeUs = endTimeUs;
        // Each new request takes the counter's current value and advances it, so ids are handed
        // out in construction order.
        this.requestId = Counters.nextLoadId.getAndIncrement();
    }
}
