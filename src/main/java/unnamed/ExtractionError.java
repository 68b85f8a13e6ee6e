/*
 * A checked exception that carries only a message, handed to Exception.
 */
package unnamed;

public class ExtractionError extends Exception {
    public ExtractionError(String message) {
        super(message);
    }
}
