package unnamed;

import java.nio.ByteBuffer;

/** Decodes one BER-encoded ASN.1 value into a class that carries an ASN.1 mapping. */
public final class Asn1Decoder {

    /**
     * Reads the value's tag and length first, so malformed input is an Asn1FormatException. No
     * class of this build keeps an ASN.1 mapping (its fields and Asn1ClassInfo were stripped), so
     * a well-formed value fits none and is an Asn1DecodeException.
     */
    public static <T> T decode(ByteBuffer in, Class<T> type) throws Asn1FormatException, Asn1DecodeException {
        try {
            int first = in.get() & 0xff;
            if ((first & 0x1f) == 0x1f) {
                int b;
                do {
                    b = in.get() & 0xff;
                } while ((b & 0x80) != 0);
            }
            int length = in.get() & 0xff;
            if (length == 0x80) {
                if ((first & 0x20) == 0) {
                    throw new Asn1FormatException("Indefinite length in a primitive value");
                }
            } else if (length > 0x80) {
                int count = length & 0x7f;
                if (count > 4) {
                    throw new Asn1FormatException("Length too large: " + count + " length bytes");
                }
                length = 0;
                for (int i = 0; i < count; i++) {
                    length = (length << 8) | (in.get() & 0xff);
                }
                if (length < 0 || length > in.remaining()) {
                    throw new Asn1FormatException("Truncated value: " + length + " bytes declared, " + in.remaining() + " left");
                }
            } else if (length > in.remaining()) {
                throw new Asn1FormatException("Truncated value: " + length + " bytes declared, " + in.remaining() + " left");
            }
            throw new Asn1DecodeException("No ASN.1 mapping for " + type.getName());
        } catch (java.nio.BufferUnderflowException e) {
            throw new Asn1FormatException("Truncated value", e);
        }
    }
}
