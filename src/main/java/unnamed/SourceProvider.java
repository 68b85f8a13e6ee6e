/*
 * Supplies a source entry on request.
 */
package unnamed;

public interface SourceProvider {
	SourceEntry getSource();
}
