/*
 * Collects error envelopes in its own task list and reports error and deferred status across
 * itself and its ranked child items. Both hasErrors and hasDeferred check the local list first,
 * then ask each RankedItem in turn, and stop at the first one that reports true.
 */
package unnamed;

import java.util.ArrayList;

public final class ActionQueue extends ResultBase {
    public CurrentEntry current;
    public boolean verified;
    public final ArrayList deferred;
    public final ArrayList tasks;
    public final ArrayList rankedItems;

    public ActionQueue(int priority) {
        super(priority);
        current = null;
        this.deferred = new ArrayList();
        this.tasks = new ArrayList();
        this.rankedItems = new ArrayList();
    }

    /**
     * Each call adds one ErrorEnvelope to tasks, so after any enqueue hasErrors returns true.
     */
    public final void enqueue(ApkVerifyError type, Object... parts) {
        var envelope = new ErrorEnvelope(type, parts);
        tasks.add(envelope);
    }

    @Override
    public final boolean hasErrors() {
        if (!this.tasks.isEmpty()) {
            return true;
        }
        // Elements are cast to RankedItem, so any other object in rankedItems throws
        // ClassCastException when the loop reaches it.
        for (Object item : this.rankedItems) {
            if (((RankedItem) item).hasErrors()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean hasDeferred() {
        if (!this.deferred.isEmpty()) {
            return true;
        }
        for (Object item : this.rankedItems) {
            if (((RankedItem) item).hasDeferred()) {
                return true;
            }
        }
        return false;
    }
}
