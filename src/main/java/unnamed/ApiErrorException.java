package unnamed;

/** A service's API answered with an error message instead of data. */
public final class ApiErrorException extends AppException {
    public ApiErrorException(String message) {
        super(message);
    }
}
