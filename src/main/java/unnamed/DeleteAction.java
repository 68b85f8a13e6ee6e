/*
 * Runs one step of a history item's removal flow, chosen by kind. Kinds 0 and 1 show a share
 * reminder and pass it a kind-3 action. Kind 2 shows a danger-styled confirmation naming the file
 * and passes it a kind-4 action. Kind 3 queues HistoryTask mode 0 on the activity's I/O executor,
 * and any other kind queues mode 1.
 */
package unnamed;

import app.hedgehog.grabber.R;
import app.hedgehog.grabber.ui.MainActivity;

public final class DeleteAction implements ValueProvider {
    public final int kind;
    public final MainActivity activity;
    public final HistoryCard item;

    public DeleteAction(MainActivity activity, HistoryCard item, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final Object getValue2() {
        switch (kind) {
            case 0: {
                MainActivity activity = this.activity;
                // The kind-3 action passed here, when run, queues HistoryTask mode 0 for the same
                // item.
                MediaParsingUtils.showShareReminder(activity, new DeleteAction(activity, this.item, 3));
                break;
            }
            case 1: {
                MainActivity activity2 = this.activity;
                MediaParsingUtils.showShareReminder(activity2, new DeleteAction(activity2, this.item, 3));
                break;
            }
            case 2: {
                final MainActivity activity3 = this.activity;
                String deleteWithFileTitle = activity3.getString(R.string.delete_with_file_title);
                // Each string is checked non-null before use, and the label names the call that
                // produced it.
                PlayerUtils.requireNotNullNamed(deleteWithFileTitle, "getString(...)");
                Object[] formatArgs = new Object[1];
                HistoryCard historyCard = this.item;
                // The item's file name is the confirm message's only format argument.
                formatArgs[0] = historyCard.fileName;
                String confirmMessage = activity3.getString(R.string.delete_with_file_confirm, formatArgs);
                PlayerUtils.requireNotNullNamed(confirmMessage, "getString(...)");
                String deleteWithFileString = activity3.getString(R.string.delete_with_file);
                PlayerUtils.requireNotNullNamed(deleteWithFileString, "getString(...)");
                // The kind-4 action handed to the dialog falls into the default branch when run,
                // which queues HistoryTask mode 1.
                HedgehogGrabberHelper.showConfirmDialog(activity3, deleteWithFileTitle, confirmMessage, deleteWithFileString, ButtonVariant.DANGER, null, null, new DeleteAction(activity3, historyCard, 4), 96);
                break;
            }
            case 3: {
                MainActivity activity3 = this.activity;
                // The item work is handed to the activity's ioExecutor rather than run in this
                // call.
                activity3.ioExecutor.execute(new HistoryTask(activity3, this.item, 0));
                break;
            }
            default: {
                MainActivity activity3 = this.activity;
                activity3.ioExecutor.execute(new HistoryTask(activity3, this.item, 1));
                break;
            }
        }
        // Always returns the shared unit value; all the work is side effects.
        return Unit2.INSTANCE;
    }
}
