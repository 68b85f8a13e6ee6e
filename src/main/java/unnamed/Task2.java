package unnamed;

/** Turns a time into the number of the stream's sample played then. */
public interface Task2 {
    long timeUsToSample(long timeUs);
}
