package unnamed;

/** One problem reported while verifying an APK, with the arguments of its message. */
public final class ErrorEnvelope {
    public final ApkVerifyError type;
    public final Object[] parts;

    public ErrorEnvelope(ApkVerifyError type, Object... parts) {
        this.type = type;
        this.parts = parts;
    }

    @Override
    public String toString() {
        return String.format(type.format, parts);
    }
}
