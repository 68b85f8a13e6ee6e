/*
 * Extends Marker without adding any methods, so it works only as a type tag.
 */
package unnamed;

public interface Marker2 extends Marker {
}
