package unnamed;

import java.nio.ByteBuffer;

/** One BER-encoded ASN.1 value: its tag, its whole encoding, and its contents alone. */
public final class BerValue {
    public final ByteBuffer encoded;
    public final ByteBuffer contents;
    public final int tagClass;
    public final boolean constructed;
    public final int tagNumber;

    public BerValue(ByteBuffer encoded, ByteBuffer contents, int tagClass, boolean constructed, int tagNumber) {
        this.encoded = encoded;
        this.contents = contents;
        this.tagClass = tagClass;
        this.constructed = constructed;
        this.tagNumber = tagNumber;
    }
}
