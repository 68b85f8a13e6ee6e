package unnamed;

/** Merged runnables, one per kind. Kind 2 tells a dispatcher's listener that its renderer was enabled. */
public final class RendererEnabledRunnable implements Runnable {
    public final Object a;
    public final Object b;
    public final int kind;

    public RendererEnabledRunnable(Object a, Object b, int kind) {
        this.a = a;
        this.b = b;
        this.kind = kind;
    }

    @Override
    public void run() {
        ((RendererEventListener) ((MultiTypeHolder) a).second).onEnabled((DecoderCounters) b);
    }
}
