package unnamed;

/** A value that a lambda can change (Kotlin's Ref.ObjectRef); the int argument is unused. */
public final class ConnectionHolder<T> implements java.io.Serializable {
    public T value;

    public ConnectionHolder(int unused) {
    }
}
