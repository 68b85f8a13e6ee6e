package unnamed;

/** An output buffer holding a decoded payload and the time its output starts at. */
public abstract class DecoderOutputBuffer extends TimedTask {
    public Object payload;
    public long outputTime;

    public final void setFlags(int flags) {
        this.flags = flags;
    }
}
