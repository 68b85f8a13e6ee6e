/*
 * Wraps a PendingCommand. As a handler, it detaches the client from the session host and returns a
 * wrapped ErrorResult(-6); as a consumer, it completes the command with the received result.
 */
package unnamed;

public final class DelegatingConsumer implements VideoRenderer3, Consumer3 {
    public final PendingCommand delegate;

    public DelegatingConsumer(PendingCommand command) {
        this.delegate = command;
    }

    @Override
    public Object handle(SessionHost host, ClientCallback client, int code) {
        Object payload = this.delegate.payload;
        // getClass throws NullPointerException on a missing payload, and the cast rejects a
        // non-Rating payload, both before the client is detached.
        payload.getClass();
        Rating rating = (Rating) payload;
        HostState state = host.state;
        host.detach(client);
        state.getClass();
        return Comparators.wrap(new ErrorResult(-6));
    }

    @Override
    public void accept(Object result) {
        // The result must be a Bundle3.
        this.delegate.complete((Bundle3) result);
    }
}
