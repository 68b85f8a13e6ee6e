package unnamed;

/**
 * A player found stuck: kind 1 buffering, 2 position not moving, 3 playing past the end, 4 the
 * same suppression state; timeoutMs is how long it lasted.
 */
public final class PollMessage extends IllegalStateException {
    public final int kind;
    public final int timeoutMs;

    public PollMessage(int kind, int timeoutMs) {
        super("Player stuck (kind " + kind + ") for " + timeoutMs + " ms");
        this.kind = kind;
        this.timeoutMs = timeoutMs;
    }
}
