package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Copies private items back to the downloads on the IO thread, then reports how many came back. */
public final class RestoreStep implements Runnable {
    public final int kind;
    public final MediaLibraryPanel panel;
    public final List pairs;

    public RestoreStep(int kind, MediaLibraryPanel panel, List pairs) {
        this.kind = kind;
        this.panel = panel;
        this.pairs = pairs;
    }

    @Override
    public void run() {
        ArrayList restored = new ArrayList();
        ArrayList requested = new ArrayList();
        for (Pair3 pair : (List<Pair3>) pairs) {
            requested.add(pair.first);
            try {
                // readEntry removes the private copy only once the public one is saved.
                panel.privateStore.readEntry((Entry) pair.second, new DispatchAdapter(panel, 0));
                restored.add(pair.first);
            } catch (Exception e) {
                // a failed item stays private and counts as not restored
            }
        }
        panel.handler.post(new TaskRunner(24, panel, restored, requested));
    }
}
