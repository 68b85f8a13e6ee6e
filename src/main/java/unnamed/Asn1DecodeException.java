package unnamed;

/** Thrown when well-formed ASN.1 does not match the structure it is decoded into. */
public final class Asn1DecodeException extends Exception {
    public Asn1DecodeException(String message) {
        super(message);
    }

    public Asn1DecodeException(String message, Throwable cause) {
        super(message, cause);
    }
}
