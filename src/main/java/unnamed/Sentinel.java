/*
 * Provides two distinct marker instances, told apart only by identity.
 */
package unnamed;

/**
 * Two distinct marker instances.
 */
public final class Sentinel extends MathUtils {

    public static final Sentinel EMPTY = new Sentinel();
    public static final Sentinel UNSPECIFIED = new Sentinel();
}
