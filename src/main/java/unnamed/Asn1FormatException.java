package unnamed;

/** Thrown when bytes are not well-formed ASN.1 DER. */
public final class Asn1FormatException extends Exception {
    public Asn1FormatException(String message) {
        super(message);
    }

    public Asn1FormatException(String message, Throwable cause) {
        super(message, cause);
    }
}
