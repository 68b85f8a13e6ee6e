package unnamed;

/** Base of result objects; signatureSchemeVersion is the scheme a verification result is for. */
public abstract class ResultBase {
    public final int signatureSchemeVersion;

    public ResultBase() {
        this(0);
    }

    public ResultBase(int signatureSchemeVersion) {
        this.signatureSchemeVersion = signatureSchemeVersion;
    }

    /** A result holds no errors unless a subclass keeps them. */
    public boolean hasErrors() {
        return false;
    }

    public boolean hasDeferred() {
        return false;
    }
}
