/*
 * Reacts to a tap on a selection action by reading the bar's selected items. A move either moves
 * them to the private page or restores them from it, through the panel. A delete in private mode
 * goes to the panel's own confirmation. Otherwise it shows a confirm dialog whose confirm action
 * runs delete on the panel's IO executor, and delete posts the tallied outcome back through the
 * panel's handler.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.hedgehog.grabber.R;

/**
 * The selection's action buttons: 0 moves the items to the private page (or, there, restores
 * them), 1 deletes them, after asking.
 */
public final class SelectionActionClickListener implements View.OnClickListener {
    public final MediaSelectionBar bar;
    public final MediaLibraryPanel panel;
    public final int kind;

    public SelectionActionClickListener(MediaSelectionBar bar, MediaLibraryPanel panel, int kind) {
        this.bar = bar;
        this.panel = panel;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        List items = bar.selectedItems();
        // An empty selection does nothing, so no dialog ever asks to delete zero items.
        if (items.isEmpty()) return;
        if (kind == 0) {
            if (bar.privateMode) panel.restoreFromPrivate(items);
            else panel.moveToPrivate(items);
            return;
        }
        if (bar.privateMode) {
            panel.confirmDeletePrivate(items);
            return;
        }
        // The count both picks the plural form and fills it in, so three items give the title for
        // 3.
        String title = panel.activity.getResources().getQuantityString(R.plurals.media_delete_title, items.size(), items.size());
        HedgehogGrabberHelper.showConfirmDialog(panel.activity, title, "", panel.activity.getString(R.string.media_selection_delete),
                ButtonVariant.DANGER, null, null, () -> {
                    // The dialog's action only hands the work over; the files are removed off the
                    // UI thread, on the panel's IO executor.
                    panel.ioExecutor.execute(() -> delete(items));
                    return Unit2.INSTANCE;
                }, 96);
    }

    /** On the IO thread: deletes each file, and hands the outcome to the panel. */
    private void delete(List items) {
        ArrayList needsConfirmation = new ArrayList(), removed = new ArrayList();
        int failed = 0;
        for (MediaEntry2 entry : (List<MediaEntry2>) items) {
            // Each entry lands in exactly one bucket: removed, needing confirmation, or counted as
            // failed for any other result.
            RemoveResult result = MediaLibraryPanel.removeFile(panel, entry, items);
            if (result == RemoveResult.REMOVED) removed.add(entry);
            else if (result == RemoveResult.NEEDS_CONFIRMATION) needsConfirmation.add(entry);
            else failed++;
        }
        panel.handler.post(new TaskRunnable2(panel, needsConfirmation, removed, new IntHolder(failed), 11));
    }
}
