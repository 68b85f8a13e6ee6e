package unnamed;

import java.util.concurrent.ExecutionException;

/**
 * Runs a controller's task on the session and answers the controller: kind 0 with success once
 * the task ran, kind 1 with the Bundle3 its future result gives once that is ready.
 */
public final class SessionTaskWrapper implements SessionTask {
    public final SessionTask task;
    public final int kind;

    public SessionTaskWrapper(SessionTask task, int kind) {
        this.task = task;
        this.kind = kind;
    }

    @Override
    public Object execute(ControllerHost session, ControllerInfo controller, int sequence) {
        Object result = task.execute(session, controller, sequence);
        if (kind == 0 || result == null) {
            ServiceBinder.sendResult(session, controller, sequence, new Bundle3(0));
            return null;
        }
        FrameSource future = (FrameSource) result;
        future.addListener(() -> {
            Bundle3 answer;
            try {
                answer = (Bundle3) FutureUtils.getDone(future);
            } catch (ExecutionException | RuntimeException e) {
                answer = new Bundle3(-1);
            }
            ServiceBinder.sendResult(session, controller, sequence, answer);
        }, session.handler::post);
        return null;
    }
}
