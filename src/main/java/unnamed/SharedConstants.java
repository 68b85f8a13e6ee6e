package unnamed;

/** R8-merged constants. */
public final class SharedConstants {
    /** No file type atom with an accepted brand was found. */
    public static final SniffFailure NO_FILE_TYPE_FAILURE = new SniffFailure() {
    };
    public static final kotlin.coroutines.CoroutineContext.Key INTERCEPTOR_KEY = kotlin.coroutines.ContinuationInterceptor.Key;
}
