package unnamed;

/** Thrown or returned when a decoder fails on its input. */
public class DecodeFailure extends Exception {
    public DecodeFailure(String message) {
        super(message);
    }

    public DecodeFailure(String message, Throwable cause) {
        super(message, cause);
    }

    public DecodeFailure(Throwable cause) {
        super(cause);
    }
}
