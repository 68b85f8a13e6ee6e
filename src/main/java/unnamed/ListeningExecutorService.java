package unnamed;

import java.util.concurrent.ExecutorService;

/** An executor service whose submitted tasks are futures that take listeners. */
public interface ListeningExecutorService extends ExecutorService {
}
