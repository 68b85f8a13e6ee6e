/*
 * Runnable for a TransferGroup with two modes. Mode 0 only asks the group to check whether it is
 * done. Any other mode prepares each transfer with the group's state, marks the group finished,
 * then checks.
 */
package unnamed;

public final class TaskRunnable3 implements Runnable {
    public final int mode;
    public final TransferGroup owner;

    public TaskRunnable3(TransferGroup owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                this.owner.checkDone();
                return;
            default:
                TransferGroup group = this.owner;
                Transfer[] transfers = group.transfers;
                for (Transfer transfer : transfers) {
                    transfer.prepare(group.state);
                }
                // finished is set only after every transfer is prepared, so the check that follows
                // sees both.
                group.finished = true;
                group.checkDone();
                return;
        }
    }
}
