package unnamed;

/** Merged lambdas, one per kind. Kind 0 opens the named file through a wrapper's actual driver. */
public final class DriverConnectionOpener {
    public final int kind;
    public final Object a;
    public final Object b;
    public final Object c;

    public DriverConnectionOpener(int kind, Object a, Object b, Object c) {
        this.kind = kind;
        this.a = a;
        this.b = b;
        this.c = c;
    }

    public Object k() {
        // a is the database's connection state, b the wrapper, c the file name.
        return ((SqlDriver) ((MultiTypeHolder) b).first).i((String) c);
    }
}
