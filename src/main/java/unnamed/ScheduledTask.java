package unnamed;

/** A task of the coroutine scheduler: h is when it was submitted (nanos), i whether it may block. */
public abstract class ScheduledTask implements Runnable {
    public long h;
    public boolean i;

    public ScheduledTask(long submissionTime, boolean blocking) {
        this.h = submissionTime;
        this.i = blocking;
    }
}
