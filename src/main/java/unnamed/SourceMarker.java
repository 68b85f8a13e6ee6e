/*
 * Marker type adding no members to ErrorContext.
 */
package unnamed;

public interface SourceMarker extends ErrorContext {}
