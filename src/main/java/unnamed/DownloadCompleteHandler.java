/*
 * Records each reported byte count for one download and returns Unit2.INSTANCE. The count is
 * written, with the current title and artist, to the download's database record. The service's
 * progressStates entry for that id is then refreshed through a SpeedMapper.
 */
package unnamed;

import app.hedgehog.grabber.download.DownloadService;

public final class DownloadCompleteHandler implements Transformer {
    public final ConnectionHolder artistRef;
    public final String downloadId;
    public final DownloadService service;
    public final ConnectionHolder titleRef;
    public final ConnectionController tracker;

    public DownloadCompleteHandler(ConnectionController connectionController, DownloadService downloadService, String str, ConnectionHolder connectionHolder, ConnectionHolder connectionHolder2) {
        this.tracker = connectionController;
        this.service = downloadService;
        this.downloadId = str;
        this.titleRef = connectionHolder;
        this.artistRef = connectionHolder2;
    }

    @Override
    public final Object transform(Object obj) {
        Long bytes = (Long) obj;
        // Unboxing means a null count throws NullPointerException before anything is written.
        long bytesDownloaded = bytes;
        boolean active = DownloadService.running;
        // The database write is skipped once the tracker reports completion or the stored state is
        // CANCELLED. titleRef and artistRef are read at each call, so later changes to them reach
        // the next write.
        if (!this.tracker.isCompleted() && DownloadDatabase.findDownloadState(this.service, this.downloadId) != DownloadState.CANCELLED) {
            DownloadDatabase.updateDownloadRecord(this.service, this.downloadId, (String) this.titleRef.value, (String) this.artistRef.value, null, null, null, null, bytes, null, null, null, null, null, null, null);
        }
        // computeIfPresent does nothing when no entry exists for downloadId, so this never
        // re-creates a removed progress entry.
        this.service.progressStates.computeIfPresent(this.downloadId, new SpeedMapper(new FunctionAdapter(bytesDownloaded, 3), 4));
        return Unit2.INSTANCE;
    }
}
