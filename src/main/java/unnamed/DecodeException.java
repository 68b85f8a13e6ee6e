package unnamed;

/**
 * Only a message is set here; no cause is attached.
 */
public final class DecodeException extends DecodeFailure {

  /**
   * Creates an instance.
   *
   * @param message Detail message.
   */
  public DecodeException(String message) {
    super(message);
  }
}
