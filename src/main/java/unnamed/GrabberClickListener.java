/*
 * Handles a click on a download task's controls. The kind chosen at construction decides the
 * action: 0 opens the task, 1 sends a pause request for it, and any other kind sends a cancel
 * request. Every action uses the task id fixed at construction.
 */
package unnamed;

import android.view.View;

import app.hedgehog.grabber.ui.MainActivity;

// Click listener helper for grabber actions
public final class GrabberClickListener implements View.OnClickListener {
    public final int kind;
    public final MainActivity grabber;
    public final String taskId;

    public GrabberClickListener(final MainActivity mainActivity, final String taskId, final int kind) {
        this.kind = kind;
        this.grabber = mainActivity;
        this.taskId = taskId;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                grabber.openTask(this.taskId);
                return;
            case 1: {
                String taskId = this.taskId;
                // Pause and cancel both go through the same enqueue call and differ only in the
                // action string.
                grabber.enqueueDownload(taskId, "app.hedgehog.grabber.PAUSE");
                return;
            }
            default: {
                String taskId = this.taskId;
                grabber.enqueueDownload(taskId, "app.hedgehog.grabber.CANCEL");
                return;
            }
        }
    }
}
