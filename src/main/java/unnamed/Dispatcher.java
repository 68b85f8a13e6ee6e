package unnamed;

import kotlin.coroutines.Continuation;

/** Takes the results of numbered requests; as a continuation it resumes the code that waits on them. */
public interface Dispatcher extends Continuation {
    void onResult(int requestId, Object result);
}
