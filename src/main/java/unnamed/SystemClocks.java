package unnamed;

/** The clocks the work configuration can start with. */
public final class SystemClocks {
    public static final Clock DEFAULT = new Clock();
}
