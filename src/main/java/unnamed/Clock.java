package unnamed;

/** A source of the current time; the work configuration holds the system's (SystemClocks). */
public class Clock {
}
