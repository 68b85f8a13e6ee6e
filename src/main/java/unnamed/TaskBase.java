package unnamed;

/**
 * A decoder buffer's flags (4 end of stream, as MediaCodec numbers them); clear resets them.
 */
public abstract class TaskBase {
    public int flags;

    public void clear() {
        flags = 0;
    }
}
