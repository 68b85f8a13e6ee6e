package unnamed;

/** The states an operation reports (WorkManager's Operation): SUCCESS once its work has run. */
public final class TaskResult {
    public static final ResultState SUCCESS = new ResultState(1);
}
