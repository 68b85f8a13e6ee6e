/*
 * Holds an integer kind and three untyped slots, and casts the slots to whatever types the called
 * interface method needs. buildItems builds an ImageLoader from a session state, accept forwards
 * the slots to a consumer, apply posts a controller task on the host's handler and returns a
 * future, and process launches a worker in a scope built from a stored context. Slots filled with
 * the wrong types fail with ClassCastException.
 */
package unnamed;

import android.os.Handler;

import java.util.List;

public final class ArgHolderTask implements TrackInfoFactory, Processor, Callback4, Mapper {

    /**
     * Only apply reads this: 2 selects the event branch and any other value selects the list
     * branch. The three-argument constructor sets it to 1.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public ArgHolderTask(final int n, final Object o, final Object o2, final Object obj) {
        this.kind = n;
        this.first = o;
        this.second = o2;
        this.third = obj;
    }

    public ArgHolderTask(final ExecContext coroutineContext, final Repository repository, final Continuation2 continuation2) {
        this.kind = 1;
        this.first = coroutineContext;
        this.second = repository;
        // The continuation is kept as a SuspendBlock and cast back to Continuation2 in process, so
        // the argument must implement both types.
        this.third = (SuspendBlock) continuation2;
    }

    @Override
    public ImageLoader buildItems(final int n, final SessionState sessionState, final int[] array) {
        final Context2 context = (Context2) this.first;
        final String firstText = (String) this.second;
        final String secondText = (String) this.third;
        final ParamsBuilder builder = ImageLoader.builder();
        // Creates one item per session index and pairs index i with array[i], so array must have
        // at least sessionState.length entries.
        for (int i = 0; i < sessionState.length; ++i) {
            builder.add(new Item(n, sessionState, i, context, array[i], firstText, secondText));
        }
        return builder.build();
    }

    @Override
    public void accept(Object input) {
        final OwnerRef ownerRef = (OwnerRef) this.first;
        final ElementRef elementRef = (ElementRef) this.second;
        final CallbackRef callbackRef = (CallbackRef) this.third;
        ((ConsumerTarget) input).deliver(ownerRef.value, elementRef, callbackRef);
    }

    @Override
    public FrameSource apply(Object input) {
        switch (this.kind) {
            case 2: {
                final ControllerHost controllerHost = (ControllerHost) this.first;
                final ControllerCallback callback = (ControllerCallback) this.second;
                final StateObserver observer = (StateObserver) this.third;
                final Event event = (Event) input;
                final Handler handler = controllerHost.handler;
                // The two branches differ only in this inner task. It is wrapped in an ActionTask
                // and posted or run on the host's handler together with the future and a fresh
                // Bundle3, and the future goes back to the caller right away.
                final TaskRunner eventTask = new TaskRunner(29, controllerHost, observer, event);
                final ActionTask task = new ActionTask(controllerHost, callback, eventTask);
                final Bundle3 bundle = new Bundle3(0);
                // Touches the class so its static state is initialized.
                final String info = Util.DEVICE_INFO;
                final SettableFuture future = new SettableFuture();
                Util.postOrRun(handler, new TaskRunnable(7, future, task, bundle));
                return future;
            }
            default: {
                final ControllerHost controllerHost = (ControllerHost) this.first;
                final ControllerCallback callback = (ControllerCallback) this.second;
                final ResultEmitter emitter = (ResultEmitter) this.third;
                final List list = (List) input;
                final Handler handler = controllerHost.handler;
                final TaskRunnable2 listTask = new TaskRunnable2(controllerHost, emitter, callback, list, 16);
                final ActionTask task = new ActionTask(controllerHost, callback, listTask);
                final Bundle3 bundle = new Bundle3(0);
                // Touches the class so its static state is initialized.
                final String info = Util.DEVICE_INFO;
                final SettableFuture future = new SettableFuture();
                Util.postOrRun(handler, new TaskRunnable(7, future, task, bundle));
                return future;
            }
        }
    }

    @Override
    public Object process(final FutureHolder futureHolder) {
        final ExecContext coroutineContext = (ExecContext) this.first;
        final Repository repository = (Repository) this.second;
        final SuspendBlock continuation = (SuspendBlock) this.third;
        final ErrorContext errorContext = (ErrorContext) coroutineContext.get(ContextKeys.KEY);
        final Logger2 logger2 = new Logger2(errorContext, 26);
        final DirectExecutor instance = DirectExecutor.INSTANCE;
        final SettableFuture fallback = futureHolder.fallback;
        // The logger is attached only when the holder has a fallback future.
        if (fallback != null) {
            fallback.addListener(logger2, instance);
        }
        // Returns the launch result without waiting for the worker.
        return ScopeBuilders.launch(UrlResolver.scopeOf(coroutineContext), null, repository, new Worker2((Continuation2) continuation, futureHolder, null), 1);
    }
}
