package unnamed;

/** The one value standing for a field that the service leaves empty (here: no description). */
public final class Unavailable {
    public static final Unavailable INSTANCE = new Unavailable();
}
