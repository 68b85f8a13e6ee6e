package unnamed;

/** A track's data could not be read into its holder. */
public final class tc1 extends Exception {
    public tc1(String message) {
        super(message);
    }
}
