package unnamed;

import java.nio.ByteBuffer;

/** An ASN.1 value kept undecoded: its whole encoding, tag and length included. */
public final class OpaqueAsn1Value {
    public final ByteBuffer encoded;

    public OpaqueAsn1Value(ByteBuffer encoded) {
        this.encoded = encoded;
    }
}
