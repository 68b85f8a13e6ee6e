package unnamed;

/** Shared helpers of the protobuf runtime: the empty byte array and the hash of a long. */
public final class EmptyBytes {
    public static final byte[] bytes = new byte[0];

    public static int hashLong(long value) {
        return (int) (value ^ (value >>> 32));
    }
}
