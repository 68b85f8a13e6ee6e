package unnamed;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Exclusive lock on a database file: a guards the threads of this process, b (only when a file
 * lock is wanted) the processes through the file fileName + ".lck".
 */
public final class DatabaseFileLock {
    private static final java.util.HashMap<String, ReentrantLock> THREAD_LOCKS = new java.util.HashMap<>();

    public final ReentrantLock a;
    public final MultiTypeHolder b;

    public DatabaseFileLock(String fileName, boolean useFileLock) {
        // One thread lock per file name, shared by every opener in the process.
        synchronized (THREAD_LOCKS) {
            ReentrantLock lock = THREAD_LOCKS.get(fileName);
            if (lock == null) {
                lock = new ReentrantLock();
                THREAD_LOCKS.put(fileName, lock);
            }
            this.a = lock;
        }
        this.b = useFileLock ? new MultiTypeHolder(fileName + ".lck", null) : null;
    }
}
