/*
 * Adds each byte count a download reports to shared SpeedStats. Once at least 1,000,000,000 clock
 * units have passed, which is one second if the clock counts nanoseconds, it turns the total into
 * a bytes-per-second figure. A positive speed updates the in-memory progress entry for mediaId, if
 * one exists. It also goes to the download record, with the current title and subtitle values,
 * while the connection is neither cancelled nor completed and the stored state is RUNNING.
 */
package unnamed;

import app.hedgehog.grabber.download.DownloadService;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Transformer that is used for tracking download speed.
 */
public final class SpeedUpdater implements Transformer {

    public final SpeedStats stats;
    public final DownloadService service;
    public final String mediaId;
    public final ConnectionController constraints;
    public final ConnectionHolder titleHolder;
    public final ConnectionHolder subtitleHolder;

    public SpeedUpdater(SpeedStats stats, DownloadService service, String mediaId, ConnectionController constraints, ConnectionHolder titleHolder, ConnectionHolder subtitleHolder) {
        this.stats = stats;
        this.service = service;
        this.mediaId = mediaId;
        this.constraints = constraints;
        this.titleHolder = titleHolder;
        this.subtitleHolder = subtitleHolder;
    }

    @Override
    public final Object transform(Object total) {
        long delta;
        Double speed;

        SpeedStats stats = this.stats;
        DownloadService service = this.service;
        String mediaId = this.mediaId;
        ConnectionController constraints = this.constraints;
        ConnectionHolder titleHolder = this.titleHolder;
        ConnectionHolder subtitleHolder = this.subtitleHolder;

        long newTotal = (Long) total;
        // Negative counts are clamped to zero so they cannot shrink the running total.
        if (newTotal < 0L) newTotal = 0L;

        stats.startBytes += newTotal;

        long now = ((Number) stats.clock.getValue2()).longValue();
        delta = now - stats.startTime;

        // Until the window spans a full second, no speed is produced and bytes keep accumulating.
        if (delta < 1000000000L) {
            speed = null;
        } else {
            // Example: 3,000,000 bytes over a delta of 1,500,000,000 gives 1e9 × 3e6 / 1.5e9 =
            // 2,000,000 bytes per second. The window then restarts at now with zero bytes.
            double bytesPerSecond = ((1e9 * (double) stats.startBytes) / (double) delta);
            stats.startBytes = 0L;
            stats.startTime = now;
            speed = bytesPerSecond;
        }

        if (speed != null && speed > 0.0) {
            ConcurrentHashMap states = service.progressStates;
            FunctionAdapter adapter = new FunctionAdapter(speed, 1);
            SpeedMapper mapper = new SpeedMapper(adapter, 3);
            // computeIfPresent leaves the map unchanged when it has no entry for mediaId.
            states.computeIfPresent(mediaId, mapper);
        }

        if (speed != null && speed > 0.0 && !constraints.isCancelled() && !constraints.isCompleted()) {

            DownloadState state = DownloadDatabase.findDownloadState(service, mediaId);

            // The state is read from the database on each sample, so a record in any state other
            // than RUNNING keeps its stored speed.
            if (state == DownloadState.RUNNING) {
                DownloadDatabase.updateDownloadRecord(service, mediaId, (String) titleHolder.value, (String) subtitleHolder.value, null, null, null, null, null, null, speed, null, null, null, null, null);
            }
        }
        // The return carries no data; the work lies in the updates above.
        return Unit2.INSTANCE;
    }
}
