/*
 * getValue2 starts the chain by queuing a kind-1 copy on the panel's IO executor. On kind 1, run
 * removes each pair's entry from the private store and then posts a kind-2 copy to the panel's
 * handler. That copy evicts thumbnails, drops selection keys and reloads the page.
 */
package unnamed;

import java.util.List;

/**
 * Deleting private items for good, once confirmed (kind 0): the files go on the IO thread (kind 1),
 * then the private page reloads (kind 2).
 */
public final class ConfirmAction implements ValueProvider, Runnable {
    public final int kind;
    public final MediaLibraryPanel panel;
    public final List pairs;

    public ConfirmAction(int kind, MediaLibraryPanel panel, List pairs) {
        this.kind = kind;
        this.panel = panel;
        this.pairs = pairs;
    }

    @Override
    public Object getValue2() {
        panel.ioExecutor.execute(new ConfirmAction(1, panel, pairs));
        return Unit2.INSTANCE;
    }

    @Override
    public void run() {
        if (kind == 1) {
            for (Pair3 pair : (List<Pair3>) pairs) panel.privateStore.removeEntry((Entry) pair.second);
            panel.handler.post(new ConfirmAction(2, panel, pairs));
            return;
        }
        // The panel may close while the IO step runs. In that case the UI step is skipped, but the
        // store removals have already happened.
        if (panel.closed) return;
        for (Pair3 pair : (List<Pair3>) pairs) {
            panel.privateThumbnails.evict((MediaEntry2) pair.first);
            panel.privateSelection().selectedKeys.remove(((MediaEntry2) pair.first).id);
        }
        // Runs once, after every key has been removed, rather than once per pair.
        panel.privateSelection().refresh();
        panel.loadPrivate();
    }
}
