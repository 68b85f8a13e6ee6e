/*
 * Deferred action that queues an app download from RuStore or Google Play for a package id. Mode
 * 0, chosen by the first constructor, posts a mode-1 copy of itself through NumberParser.post on
 * the screen. Mode 1 validates the id, enqueues a download for the store's app page URL, shows a
 * toast and switches the screen to the downloads tab. The two constructors take the same values
 * and differ only in parameter order, which is what selects the mode.
 */
package unnamed;

import app.hedgehog.grabber.R;
import app.hedgehog.grabber.download.DownloadService;
import app.hedgehog.grabber.ui.MainActivity;

public final class DownloadTask2 implements ValueProvider {
    public final int mode;
    public final MainActivity screen;
    public final boolean rustore;
    public final String packageName;

    public DownloadTask2(MainActivity screen, boolean rustore, String packageName) {
        this.mode = 0;
        this.screen = screen;
        this.rustore = rustore;
        this.packageName = packageName;
    }

    public DownloadTask2(boolean rustore, MainActivity screen, String packageName) {
        this.mode = 1;
        this.rustore = rustore;
        this.screen = screen;
        this.packageName = packageName;
    }

    @Override
    public final Object getValue2() {
        switch (this.mode) {
            case 0: {
                MainActivity screen = this.screen;
                boolean z = this.rustore;
                String id = this.packageName;
                // The swapped argument order picks the mode-1 constructor, so the posted task does
                // the actual enqueueing.
                NumberParser.post(screen, new DownloadTask2(z, screen, id));
                break;
            }
            default: {
                boolean z = this.rustore;
                MainActivity screen = this.screen;
                String id = this.packageName;
                if (z) {
                    // Reading the field makes DownloadService initialize first.
                    boolean running = DownloadService.running;
                    // An id failing PlayStoreLinks.isValidId throws here, before anything is
                    // enqueued or shown.
                    if (!PlayStoreLinks.isValidId(id)) {
                        throw new IllegalArgumentException("Invalid RuStore package");
                    }
                    // The id is used both as the URL suffix and as later arguments; the slot
                    // holding the second copy and the last integer argument differ between the two
                    // store branches.
                    ContextKey.enqueue(screen, "https://www.rustore.ru/catalog/app/".concat(id), id, null, null, null, null, null, null,
                            false, null, null, null, false, null, null, null, null, null, false, null, null, false,
                            null, id, null, null, null, 251658232);
                } else {
                    // Reading the field makes DownloadService initialize first.
                    boolean running = DownloadService.running;
                    if (!PlayStoreLinks.isValidId(id)) {
                        throw new IllegalArgumentException("Invalid Google Play package");
                    }
                    ContextKey.enqueue(screen, "https://play.google.com/store/apps/details?id=".concat(id), id, null, null, null, null,
                            null, null, false, null, null, null, false, null, null, null, null, null, false, null,
                            null, false, id, null, null, null, null, 260046840);
                }
                screen.showToast(R.string.added_to_downloads);
                screen.selectTab(NavItem.DOWNLOADS, false);
                break;
            }
        }
        // Both modes return the unit singleton, so callers get no result from this value.
        return Unit2.INSTANCE;
    }
}
