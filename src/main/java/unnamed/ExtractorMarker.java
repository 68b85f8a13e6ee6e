/*
 * Marker type that adds nothing beyond ProtoMessageLike.
 */
package unnamed;

public interface ExtractorMarker extends ProtoMessageLike {
}
