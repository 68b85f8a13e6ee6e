package unnamed;

/**
 * A boolean that lambdas can set.
 */
public final class BoolRef {
    public boolean value;
}
