/*
 * Built per library row with the selection mode of the moment; selecting flips the entry's id in
 * the bar's shared key set, otherwise the panel plays the entry.
 */
package unnamed;

import android.view.View;

/** A tap on a library item: toggles it while selecting, plays it otherwise. */
public final class ItemClick implements View.OnClickListener {
    public final boolean selecting;
    public final MediaSelectionBar selection;
    public final MediaEntry2 entry;
    public final MediaLibraryPanel panel;
    public final boolean isPrivate;

    public ItemClick(boolean selecting, MediaSelectionBar selection, MediaEntry2 entry, MediaLibraryPanel panel, boolean isPrivate) {
        this.selecting = selecting;
        this.selection = selection;
        this.entry = entry;
        this.panel = panel;
        this.isPrivate = isPrivate;
    }

    @Override
    public void onClick(View view) {
        if (!selecting) {
            panel.play(entry, isPrivate);
            return;
        }
        // A failed remove means the id was not selected yet, so it is added instead; one tap
        // toggles.
        if (!selection.selectedKeys.remove(entry.id)) selection.selectedKeys.add(entry.id);
        selection.refresh();
    }
}
