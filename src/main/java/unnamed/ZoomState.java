/*
 * Mutable holder for an integer x and y position together with a float zoom factor.
 */
package unnamed;

public final class ZoomState {
    public int x;
    public int y;
    public float zoom;
}
