/*
 * Adapts a ResultCallback to a client callback. A successful result is cast to an Event and
 * dispatched at once, on the calling thread, by an EventDispatchTask that carries the
 * error-reporting and strict flags.
 */
package unnamed;

public final class CallbackObserver implements ResultCallback {
    public final ClientCallback callback;
    public final boolean reportErrors;
    public final boolean strict;
    public final EventHost owner;

    public CallbackObserver(EventHost owner, ClientCallback callback, boolean reportErrors, boolean strict) {
        this.owner = owner;
        this.callback = callback;
        this.reportErrors = reportErrors;
        this.strict = strict;
    }

    @Override
    public final void onSuccess(Object result) {
        Event event = (Event) result;
        SessionHost host = this.owner.host;
        EventDispatchTask task = new EventDispatchTask(this, event, this.reportErrors, this.strict, this.callback);
        // getClass forces a NullPointerException here if the owner has no host, before the task
        // runs.
        host.getClass();
        task.run();
    }

    @Override
    public final void onError(Throwable error) {
    }
}
