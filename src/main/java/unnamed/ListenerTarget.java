package unnamed;

/** A listener that a release only hands over. */
public interface ListenerTarget {
}
