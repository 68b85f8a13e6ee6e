package unnamed;

/** A PIN that matched: the real one, or the decoy that opens an empty private page. */
public final class PinMatch extends MathUtils {
    public static final PinMatch PRIMARY = new PinMatch();
    public static final PinMatch DECOY = new PinMatch();

    private PinMatch() {
    }
}
