/*
 * Takes the byte array and Counters value from a PairSource, casting each to its type.
 */
package unnamed;

public final class BytesPair {
    public final Counters signer;

    public final byte[] bytes;

    public BytesPair(PairSource source) {
        this.bytes = (byte[]) source.bytes;
        this.signer = (Counters) source.signer;
    }
}
