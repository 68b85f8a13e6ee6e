package unnamed;

/** A job that a coroutine scope owns and cancels through d. */
public class JobImpl extends JobSupport {
}
