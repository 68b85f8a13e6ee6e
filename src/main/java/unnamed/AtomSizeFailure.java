package unnamed;

/** An atom whose declared size is smaller than the header (or data) it must hold. */
public final class AtomSizeFailure implements SniffFailure {
    public final int atomType;
    public final int minimumSize;
    public final long atomSize;

    public AtomSizeFailure(int atomType, int minimumSize, long atomSize) {
        this.atomType = atomType;
        this.minimumSize = minimumSize;
        this.atomSize = atomSize;
    }
}
