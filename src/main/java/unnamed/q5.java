package unnamed;

/** Merged runnables, one per kind. Kind 2 tells a dispatcher's listener that its renderer was enabled. */
public final class q5 implements Runnable {
    public final Object a;
    public final Object b;
    public final int kind;

    public q5(Object a, Object b, int kind) {
        this.a = a;
        this.b = b;
        this.kind = kind;
    }

    @Override
    public void run() {
        ((m9) ((MultiTypeHolder) a).second).onEnabled((ut) b);
    }
}
