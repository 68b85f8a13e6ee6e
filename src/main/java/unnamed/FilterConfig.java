package unnamed;

/** Flags of a track filter. */
public final class FilterConfig {
    public int flags;
}
