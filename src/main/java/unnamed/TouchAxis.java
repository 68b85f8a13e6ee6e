package unnamed;

/** A float that a listener can change: the coordinate where a touch went down. */
public final class TouchAxis {
    public float value;
}
