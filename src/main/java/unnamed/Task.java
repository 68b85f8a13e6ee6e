package unnamed;

/** A job run by a posted runnable. */
public interface Task {
    void execute();
}
