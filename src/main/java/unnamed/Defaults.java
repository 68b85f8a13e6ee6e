package unnamed;

/** The description a media source has when it gives none. */
public final class Defaults {
    public static final Defaults INSTANCE = new Defaults();
}
