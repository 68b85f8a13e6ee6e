/*
 * Handles progress callbacks for one download. Each invoke(status, progress) stores the status,
 * updates the in-memory state for downloadId and refreshes the notification. It also writes the
 * database record as RUNNING, at most once per second unless progress changes. The holders are
 * passed in, so the last status, title, item list and last persisted progress and time carry over
 * between calls.
 */
package unnamed;

import app.hedgehog.grabber.download.DownloadService;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class DownloadProgressUpdater implements Operation {
    public final ConnectionHolder statusHolder;
    public final DownloadService $service;
    public final String downloadId;
    public final ConnectionController controller;
    public final MutableIntHolder lastProgress;
    public final MutableLongHolder lastUpdate;
    public final ConnectionHolder title;
    public final ConnectionHolder itemList;

    public DownloadProgressUpdater(ConnectionHolder statusHolder, DownloadService service, String downloadId, ConnectionController controller, MutableIntHolder lastProgress, MutableLongHolder lastUpdate, ConnectionHolder title, ConnectionHolder itemList) {
        this.statusHolder = statusHolder;
        this.$service = service;
        this.downloadId = downloadId;
        this.controller = controller;
        this.lastProgress = lastProgress;
        this.lastUpdate = lastUpdate;
        this.title = title;
        this.itemList = itemList;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        String status = (String) o;
        Integer progress = (Integer) o1;
        // A null progress fails here on unboxing, before any shared state is touched.
        int intValue = progress;
        boolean running = DownloadService.running;
        PlayerUtils.requireNotNullParameter(status, "status");
        this.statusHolder.value = status;
        ConcurrentHashMap progressStates = this.$service.progressStates;
        ProgressStateUpdate update = new ProgressStateUpdate(intValue, status, this.itemList);
        // computeIfPresent only changes an existing entry, so a download already removed from
        // progressStates is not re-added.
        progressStates.computeIfPresent(this.downloadId, new SpeedMapper(update, 1));
        ConnectionController connectionController = this.controller;
        // The status holder and in-memory state are still updated above. Once the controller is
        // cancelled or completed, however, a late callback cannot write RUNNING over the final
        // record.
        if (!connectionController.isCancelled() && !connectionController.isCompleted()) {
            this.$service.updateNotification(false);
            long currentTimeMillis = System.currentTimeMillis();
            // Persist at most once per second unless the progress value changed
            if (intValue != this.lastProgress.value || currentTimeMillis - this.lastUpdate.value >= 1000L) {
                // For example: 40 at t=1000 is written; 40 again at t=1500 is skipped; 40 at
                // t=2000 or 41 at t=1600 is written.
                DownloadDatabase.updateDownloadRecord(this.$service, this.downloadId, (String) this.title.value, status, null, progress, null, null, null, DownloadState.RUNNING, null, null, (List) this.itemList.value,
                        null, null, null);
                this.lastProgress.value = intValue;
                this.lastUpdate.value = currentTimeMillis;
            }
        }
        return Unit2.INSTANCE;
    }
}
