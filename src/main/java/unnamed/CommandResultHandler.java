package unnamed;

/** Hears how a custom command sent to a session ended; only a failure is logged. Callers pass 2. */
public final class CommandResultHandler implements ResultCallback {
    public final String action;
    public final int kind;

    public CommandResultHandler(String action, int kind) {
        this.action = action;
        this.kind = kind;
    }

    @Override
    public final void onSuccess(Object value) {
        Bundle3 result = (Bundle3) value;
        if (result.resultCode != 0) {
            MediaUtils3.logWarning("MediaNtfMng", "custom command " + action + " ended with result code " + result.resultCode);
        }
    }

    @Override
    public final void onError(Throwable error) {
        MediaUtils3.logWarningWithCause("MediaNtfMng", "custom command " + action + " produced an error: " + error.getMessage(), error);
    }
}
