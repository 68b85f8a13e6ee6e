package unnamed;

/** The job of a coroutine scope; parentHandle (an hl, or null) ties it to the job it runs under. */
public class cs1 implements qo0 {
    public volatile Object parentHandle;
}
