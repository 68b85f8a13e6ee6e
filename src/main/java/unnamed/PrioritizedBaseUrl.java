package unnamed;

/**
 * A base address of a stream: its service location (b), priority (c, lower first) and weight (d)
 * among addresses of the same priority.
 */
public final class PrioritizedBaseUrl {
    public final String b;
    public final int c;
    public final int d;

    public PrioritizedBaseUrl(String serviceLocation, int priority, int weight) {
        this.b = serviceLocation;
        this.c = priority;
        this.d = weight;
    }
}
