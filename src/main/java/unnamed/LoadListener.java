/*
 * Callbacks for a loader's lifecycle: start, error with elapsed time and error count, completion,
 * and cancellation.
 */
package unnamed;

import java.io.IOException;

public interface LoadListener {
    void onLoadStarted(Releasable loader, long loadTaskId, long mediaEndTimeMs);

    WavChunk onLoadError(Releasable loader, long elapsedMs, long loadDurationMs, IOException error, int errorCount);

    void onLoadCompleted(Releasable loader, long loadTaskId, long mediaEndTimeMs, boolean canceled);

    /**
     * Default does nothing, so implementers need not override it.
     */
    default void onLoadCanceled(Releasable loader, long loadTaskId, long mediaEndTimeMs, int complete) {
    }
}
