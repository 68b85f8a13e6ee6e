package unnamed;

/**
 * A resolver failure shown to the user as a string resource with its format arguments. The code
 * names a login or access requirement when there is one.
 */
public final class ResolverException extends RuntimeException {
    public final int messageRes;
    public final Object[] formatArgs;
    public final String code;

    public ResolverException(int messageRes, Object[] formatArgs, Throwable cause, String code) {
        super(cause);
        this.messageRes = messageRes;
        this.formatArgs = formatArgs;
        this.code = code;
    }

    /**
     * Bits 4 and 8 of the mask leave out cause and code.
     */
    public ResolverException(int messageRes, Object[] formatArgs, Throwable cause, String code, int mask) {
        this(messageRes, formatArgs, (mask & 4) != 0 ? null : cause, (mask & 8) != 0 ? null : code);
    }

    public ResolverException(int messageRes, Object[] formatArgs) {
        this(messageRes, formatArgs, null, null);
    }

    public ResolverException(int messageRes) {
        this(messageRes, new Object[0], null, null);
    }
}
