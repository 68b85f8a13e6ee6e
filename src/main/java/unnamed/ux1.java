package unnamed;

/** A job that a coroutine scope owns and cancels through d. */
public class ux1 extends yo0 {
}
