package unnamed;

/** An entry handed out by a SourceProvider. */
public interface SourceEntry {
}
