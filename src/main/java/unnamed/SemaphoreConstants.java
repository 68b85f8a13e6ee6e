package unnamed;

/** The semaphore's slots per segment, and the mark of a slot whose waiter gave up. */
public final class SemaphoreConstants {
    public static final int SEGMENT_SIZE = 16;
    public static final Symbol TAKEN = new Symbol("TAKEN", 0);
}
