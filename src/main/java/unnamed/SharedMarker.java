/*
 * Offers two distinct shared instances, DEFAULT and ALTERNATE, with no fields added here.
 */
package unnamed;

public final class SharedMarker extends MathUtils {
    public static final SharedMarker DEFAULT = new SharedMarker();
    public static final SharedMarker ALTERNATE = new SharedMarker();
}
