/*
 * Adapts a plain Runnable to ScheduledTask: run delegates to block. toString shows the block's
 * class, CommonUtils.identityHex of the block, the inherited h value, and whether flag i marks it
 * blocking.
 */
package unnamed;

public final class TaskWrapper extends ScheduledTask {

    public final Runnable block;

    public TaskWrapper(Runnable runnable, long j, boolean z) {
        super(j, z);
        this.block = runnable;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.block.run();
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Task[");
        sb.append(this.block.getClass().getSimpleName());
        sb.append('@');
        sb.append(CommonUtils.identityHex(this.block));
        sb.append(", ");
        sb.append(this.h);
        sb.append(", ");
        sb.append(this.i ? "Blocking" : "Non-blocking");
        sb.append(']');
        return sb.toString();
    }
}
