package unnamed;

/** Told of a failure, such as a link that could not be resolved; the error may be null. */
public interface FailureCallback {
    void onFailure(Throwable error);
}
