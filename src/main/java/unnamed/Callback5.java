/*
 * Declares a one-method completion callback plus a shared dispatcher constant created with
 * argument 10.
 */
package unnamed;

public interface Callback5 {
    public static final ActionDispatcher2 dispatcher = new ActionDispatcher2(10);

    void onFinished();
}
