package unnamed;

/** The job of a coroutine scope; parentHandle (a ChildHandle, or null) ties it to the job it runs under. */
public class ScopeCoroutine implements CoroutineJob {
    public volatile Object parentHandle;
}
