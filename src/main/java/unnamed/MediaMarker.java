/*
 * Declares no members of its own beyond those of MessageOrBuilder.
 */
package unnamed;

public interface MediaMarker extends MessageOrBuilder {
}
