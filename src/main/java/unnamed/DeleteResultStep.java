/*
 * run checks each entry's file after the confirmation, then posts the counts to the panel's
 * handler, where finishDeletion gets them unless the panel has closed.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * After the system delete confirmation (request 809): the files now gone count as removed, the
 * rest as failed.
 */
public final class DeleteResultStep implements Runnable {
    public final Object entries;
    public final MediaLibraryPanel panel;
    public final int removedBefore;
    public final int kind;

    public DeleteResultStep(Object entries, MediaLibraryPanel panel, int removedBefore, int kind) {
        this.entries = entries;
        this.panel = panel;
        this.removedBefore = removedBefore;
        this.kind = kind;
    }

    @Override
    public void run() {
        ArrayList removed = new ArrayList();
        int failed = 0;
        for (MediaEntry2 entry : (List<MediaEntry2>) entries) {
            // Only a MISSING status counts as removed; any other status counts as failed.
            if (Comparators.checkFileExists(panel.activity, entry.uri) == FileStatus.MISSING) removed.add(entry);
            else failed++;
        }
        int failedCount = failed;
        panel.handler.post(() -> {
            // The total adds removedBefore: for example, 3 before plus 2 now gives 5.
            if (!panel.closed) panel.finishDeletion(removedBefore + removed.size(), removed, failedCount);
        });
    }
}
