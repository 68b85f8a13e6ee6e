package unnamed;

/** A configuration that a pipeline step refuses; code tells which check failed. */
public final class InvalidConfigException extends IllegalStateException {
    public final int code;

    public InvalidConfigException(int code) {
        super("Invalid configuration (" + code + ")");
        this.code = code;
    }
}
