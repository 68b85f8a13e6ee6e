/*
 * Application exception carrying only a message, passed unchanged to AppException.
 */
package unnamed;

public class MessageException extends AppException {
    public MessageException(final String message) {
        super(message);
    }
}
