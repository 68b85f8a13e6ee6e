package unnamed;

/**
 * Adds nothing to AppException; it only forwards the message.
 */
public final class MessageException extends AppException {
    public MessageException(final String message) {
        super(message);
    }
}
