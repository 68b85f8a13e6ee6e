package unnamed;

/** Shared state of the duration helpers; reading initMarker makes sure it is set up. */
public final class DurationConstants {
    public static final int initMarker;

    static {
        initMarker = 0;
    }
}
