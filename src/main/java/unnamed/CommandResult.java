package unnamed;

/** A session's answer to a controller's command: 0 for success, a negative error code otherwise. */
public final class CommandResult {
    public final int resultCode;

    public CommandResult(int resultCode) {
        this.resultCode = resultCode;
    }
}
