package unnamed;

/** Handle of an operation handed to an executor; its state and future are kept by whoever launched it. */
public final class TaskHandle {
}
