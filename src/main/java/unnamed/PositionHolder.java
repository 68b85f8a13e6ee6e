package unnamed;

/** Receives the byte position an extractor wants to be read from next. */
public final class PositionHolder {
    public long position;
}
