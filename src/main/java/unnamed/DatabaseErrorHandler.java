package unnamed;

/** A pool keeping up to maxSize released objects for reuse; acquire gives null when it is empty. */
public final class DatabaseErrorHandler {
    public final Object[] pool;
    public final int kind;
    public int size;

    public DatabaseErrorHandler(int maxSize, int kind) {
        this.pool = new Object[maxSize];
        this.kind = kind;
    }

    public final Object acquire() {
        if (size == 0) {
            return null;
        }
        Object item = pool[--size];
        pool[size] = null;
        return item;
    }

    /** Returns false when the pool is full and the object is dropped. */
    public final boolean release(Object item) {
        for (int i = 0; i < size; i++) {
            if (pool[i] == item) {
                throw new IllegalStateException("Already in the pool!");
            }
        }
        if (size == pool.length) {
            return false;
        }
        pool[size++] = item;
        return true;
    }
}
