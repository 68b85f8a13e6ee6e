package unnamed;

import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * Gets a controller's media items from first and, once they are ready, hands them to then on the
 * session's thread; its future gives the Bundle3 to answer with (-1 when the items failed).
 */
public final class ChainedTask implements SessionTask {
    public final SessionTask first;
    public final ItemsSetter then;
    public final int kind;

    public ChainedTask(SessionTask first, ItemsSetter then, int kind) {
        this.first = first;
        this.then = then;
        this.kind = kind;
    }

    @Override
    public Object execute(ControllerHost session, ControllerInfo controller, int sequence) {
        FrameSource items = (FrameSource) first.execute(session, controller, sequence);
        SettableFuture result = new SettableFuture();
        items.addListener(() -> {
            try {
                then.apply(session, controller, (List) FutureUtils.getDone(items));
                result.trySet(new Bundle3(0));
            } catch (ExecutionException | RuntimeException e) {
                result.trySet(new Bundle3(-1));
            }
        }, session.handler::post);
        return result;
    }
}
