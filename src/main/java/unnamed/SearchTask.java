/*
 * Runs one panel job per instance, chosen by the action index: loading the sorted private file
 * list, closing the private view, refreshing an adapter, or wiping the private store. File access
 * holds MediaLibrary.fileLock, so the load in action 0 and the wipe in action 4 never overlap.
 * Results reach the panel by posting to its handler, and action 4 chains into the PIN prompt by
 * posting action 5.
 */
package unnamed;

import android.view.View;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The action index picks the work. Index 5 and any other unlisted value ask for a new PIN.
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
                // When not unlocked, nothing is read or posted.
                if (ListModeHolder.isUnlocked()) {
                    MediaLibrary vault = mediaLibraryPanel.privateStore;
                    List files;
                    // Keep only the entries whose file still exists, sorted.
                    synchronized (MediaLibrary.fileLock) {
                        Iterable entries = vault.readIndex();
                        ArrayList existing = new ArrayList<>();
                        for (Object entry : entries) {
                            // Entries whose file is gone, or is a directory, are left out of the
                            // list, since isFile is false for both.
                            if (vault.getEntryFile((Entry) entry).isFile()) {
                                existing.add(entry);
                            }
                        }
                        // Filtering and sorting finish before the lock is released, and only then
                        // is the list posted to the panel's handler.
                        files = CollectionUtils.sortedWith(existing, new EntryComparator(0));
                    }
                    mediaLibraryPanel.handler.post(new DelayedHideTask(mediaLibraryPanel, files, 28));
                    return;
                }
                return;
            }
            case 1: {
                MediaLibraryPanel mediaLibraryPanel = this.owner;
                // A closed panel is left untouched.
                if (mediaLibraryPanel.closed) {
                    return;
                }
                PinDialog pinDialog = mediaLibraryPanel.pinDialog;
                if (pinDialog != null) {
                    pinDialog.dismiss();
                }
                MenuPopup menuPopup = mediaLibraryPanel.menu;
                if (menuPopup != null) {
                    menuPopup.dismiss();
                }
                // Private data, selection and adapter items are cleared before the page is hidden,
                // and the adapter is notified so the list redraws empty.
                mediaLibraryPanel.privateEntries = Collections.emptyMap();
                List emptyItems = EmptyList.INSTANCE;
                mediaLibraryPanel.privateFiles = emptyItems;
                mediaLibraryPanel.privateSelection().selectedKeys.clear();
                mediaLibraryPanel.privateSelection().refresh();
                MediaAdapter mediaAdapter = mediaLibraryPanel.privateAdapter;
                mediaAdapter.items = emptyItems;
                mediaAdapter.notifyDataSetChanged();
                View view = mediaLibraryPanel.privateSearchBox;
                if (view == null) {
                    // If throwUninitialized returns, throw null still ends the method with a
                    // NullPointerException.
                    PlayerUtils.throwUninitialized("privateSearchBox");
                    throw null;
                }
                // 0 is View.VISIBLE, so the search box is closed only when it is showing.
                if (view.getVisibility() == 0) {
                    mediaLibraryPanel.setSearchOpen(false, true);
                }
                View privatePanel = mediaLibraryPanel.privatePage;
                // 8 is View.GONE: the private page is hidden, the main page made visible, and the
                // listener then gets false.
                privatePanel.setVisibility(8);
                mediaLibraryPanel.mainPage.setVisibility(0);
                mediaLibraryPanel.privateShownListener.transform(Boolean.FALSE);
                return;
            }
            case 2:
                this.owner.adapter.notifyDataSetChanged();
                return;
            case 3:
                this.owner.privateAdapter.notifyDataSetChanged();
                return;
            case 4: {
                // Wipe the vault files and its stored credentials, then reset the panel.
                MediaLibraryPanel mediaLibraryPanel = this.owner;
                MediaLibrary vault = mediaLibraryPanel.privateStore;
                synchronized (MediaLibrary.fileLock) {
                    // The store's whole directory is deleted under the same lock case 0 reads
                    // under, so a load cannot see a half-deleted index.
                    FileUtils.deleteRecursively((File) vault.delegate);
                }
                MediaWatcher mediaWatcher = mediaLibraryPanel.mediaWatcher;
                synchronized (MediaWatcher.LOCK) {
                    // All nine keys, covering the credentials, the decoy credentials and failure
                    // and lockout tracking, are set to null in one putAll under the watcher lock.
                    mediaWatcher.store.putAll(MapUtils.mapOf(new Pair3("salt", null), new Pair3("hash", null), new Pair3("rounds", null), new Pair3("decoy_salt", null), new Pair3("decoy_hash", null), new Pair3("decoy_rounds", null), new Pair3("failures", null), new Pair3("locked_until", null), new Pair3("last_failure", null)));
                }
                // Action 5 lands in the default branch, which asks for a new PIN unless the panel
                // was released.
                mediaLibraryPanel.handler.post(new SearchTask(mediaLibraryPanel, 5));
                return;
            }
            default: {
                MediaLibraryPanel mediaLibraryPanel = this.owner;
                if (mediaLibraryPanel.closed) {
                    return;
                }
                mediaLibraryPanel.askPin();
                return;
            }
        }
    }
}
