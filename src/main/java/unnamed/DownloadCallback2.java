/*
 * A three-argument callback that records fetched app details for one download. It publishes the
 * details' title to a holder, writes the title, file name, size and details into the download's
 * stored record, and then refreshes that download's in-memory progress entry. The holders are
 * mutable boxes: titleHolder is written here, and fallbackHolder's value is read at call time, not
 * at construction.
 */
package unnamed;

import app.hedgehog.grabber.download.DownloadService;

import java.util.concurrent.ConcurrentHashMap;

public final class DownloadCallback2 implements TriFunction {
    public final ConnectionHolder titleHolder;
    public final DownloadService service;
    public final String downloadId;
    public final ConnectionHolder fallbackHolder;

    public DownloadCallback2(ConnectionHolder titleHolder, DownloadService service, String downloadId, ConnectionHolder fallbackHolder) {
        this.titleHolder = titleHolder;
        this.service = service;
        this.downloadId = downloadId;
        this.fallbackHolder = fallbackHolder;
    }

    @Override
    public final Object invoke(Object phase1Result, Object title, Object durationMs) {
        PlayAppDetails firstResult = (PlayAppDetails) phase1Result;
        String downloadState = (String) title;
        long fileSize = ((Long) durationMs).longValue();

        ConnectionHolder currentStringHolder = this.titleHolder;
        DownloadService currentService = this.service;
        String currentDownloadId = this.downloadId;
        ConnectionHolder fallbackStringHolder = this.fallbackHolder;

        PlayerUtils.requireNotNullParameter(firstResult, "details");
        PlayerUtils.requireNotNullParameter(downloadState, "fileName");

        String appTitle = firstResult.title;
        // Set before the record write, so the holder already has the title if that write throws.
        currentStringHolder.value = appTitle;

        DownloadDatabase.updateDownloadRecord(
                currentService,
                currentDownloadId,
                appTitle,
                (String) fallbackStringHolder.value, null, null, downloadState, null, fileSize, null, null, null, null, null, firstResult, null
        );

        ConcurrentHashMap stateMap = currentService.progressStates;

        // Update the entry of this download, if one is tracked
        ItemUpdater computeResult = new ItemUpdater(firstResult, fileSize);
        // computeIfPresent runs the mapper only when progressStates already has this id, so a
        // download with no tracked entry gets none created. ConcurrentHashMap applies the update
        // atomically for that key.
        stateMap.computeIfPresent(currentDownloadId, new SpeedMapper(computeResult, 2));


        return Unit2.INSTANCE;
    }
}
