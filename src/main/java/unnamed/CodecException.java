package unnamed;

/**
 * Each constructor passes its message, cause or both straight to DecodeFailure.
 */
public final class CodecException extends DecodeFailure {
    public CodecException(String str) {
        super(str);
    }

    public CodecException(String str, Throwable th) {
        super(str, th);
    }

    public CodecException(Throwable th) {
        super(th);
    }
}
