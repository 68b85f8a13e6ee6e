package unnamed;

import android.view.View;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The action index picks the work. Index 5 and any other unlisted value run the scanner branch.
 */
public final class SearchTask implements Runnable {
    public final int action;
    public final MediaLibraryPanel owner;

    public SearchTask(MediaLibraryPanel mediaLibraryPanel, int i) {
        this.action = i;
        this.owner = mediaLibraryPanel;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0: {
                MediaLibraryPanel mediaLibraryPanel = this.owner;
                // With the mode off, nothing is listed or posted.
                if (ListModeHolder.isEnabled()) {
                    VaultStore vault = mediaLibraryPanel.privateVault;
                    List files;
                    // Keep only the entries whose file still exists, sorted.
                    synchronized (VaultStore.LOCK) {
                        Iterable entries = vault.entries();
                        ArrayList existing = new ArrayList<>();
                        for (Object entry : entries) {
                            if (vault.fileOf((VaultEntry) entry).isFile()) {
                                existing.add(entry);
                            }
                        }
                        files = kn.y0(existing, new EntryComparator(0));
                    }
                    // Only the finished list leaves the lock, and the UI update runs on the
                    // handler.
                    mediaLibraryPanel.handler.post(new DelayedHideTask(mediaLibraryPanel, files, 28));
                    return;
                }
                return;
            }
            case 1: {
                MediaLibraryPanel mediaLibraryPanel = this.owner;
                // A released panel is left untouched.
                if (mediaLibraryPanel.released) {
                    return;
                }
                PinDialog pinDialog = mediaLibraryPanel.scanner;
                if (pinDialog != null) {
                    pinDialog.dismiss();
                }
                MenuPopup menuPopup = mediaLibraryPanel.activePopup;
                if (menuPopup != null) {
                    menuPopup.dismiss();
                }
                // The index, item list, selection and adapter all go back to empty together.
                mediaLibraryPanel.vaultIndex = w40.h;
                v40 emptyItems = v40.h;
                mediaLibraryPanel.privateItems = emptyItems;
                mediaLibraryPanel.privateSelection().selected.clear();
                mediaLibraryPanel.privateSelection().refresh();
                MediaAdapter mediaAdapter = mediaLibraryPanel.privateAdapter;
                mediaAdapter.items = emptyItems;
                mediaAdapter.notifyDataSetChanged();
                View view = mediaLibraryPanel.privateSearchBox;
                if (view == null) {
                    // privateSearchBox must be set before this runs, otherwise this branch ends in
                    // an exception.
                    PlayerUtils.throwUninitialized("privateSearchBox");
                    throw null;
                }
                if (view.getVisibility() == 0) {
                    mediaLibraryPanel.setSearchVisible(false, true);
                }
                View privatePanel = mediaLibraryPanel.privatePanel;
                // 8 hides the private panel (GONE) and 0 shows the main one (VISIBLE).
                privatePanel.setVisibility(8);
                mediaLibraryPanel.mainPanel.setVisibility(0);
                mediaLibraryPanel.prefs.setValue(Boolean.FALSE);
                return;
            }
            case 2:
                this.owner.mainAdapter.notifyDataSetChanged();
                return;
            case 3:
                this.owner.privateAdapter.notifyDataSetChanged();
                return;
            case 4: {
                // Wipe the vault files and its stored credentials, then reset the panel.
                MediaLibraryPanel mediaLibraryPanel = this.owner;
                VaultStore vault = mediaLibraryPanel.privateVault;
                synchronized (VaultStore.LOCK) {
                    // Files are removed under the same lock that the listing in action 0 holds.
                    ba0.J((File) vault.root);
                }
                MediaWatcher mediaWatcher = mediaLibraryPanel.mediaAccess;
                synchronized (MediaWatcher.LOCK) {
                    // All credential, decoy and lockout keys are cleared in one putAll, under the
                    // watcher's lock.
                    mediaWatcher.store.putAll(qw0.x(new yd1("salt", null), new yd1("hash", null), new yd1("rounds", null), new yd1("decoy_salt", null), new yd1("decoy_hash", null), new yd1("decoy_rounds", null), new yd1("failures", null), new yd1("locked_until", null), new yd1("last_failure", null)));
                }
                // Action 5 lands in the default branch, which opens the scanner unless the panel
                // was released.
                mediaLibraryPanel.handler.post(new SearchTask(mediaLibraryPanel, 5));
                return;
            }
            default: {
                MediaLibraryPanel mediaLibraryPanel = this.owner;
                if (mediaLibraryPanel.released) {
                    return;
                }
                mediaLibraryPanel.startScanner();
                return;
            }
        }
    }
}
