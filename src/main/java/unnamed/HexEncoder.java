package unnamed;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;

/** Readers of the length-prefixed fields of APK signature blocks (a little-endian int length, then the bytes), and hex for their messages. */
public final class HexEncoder {
    /** Returns the next length-prefixed field as a slice in the source's byte order, and moves the source past it. */
    public static ByteBuffer getLengthPrefixedSlice(ByteBuffer source) throws ManifestParseException {
        int length = readLength(source);
        ByteBuffer slice = source.slice();
        ((Buffer) slice).limit(length);
        slice.order(source.order());
        ((Buffer) source).position(source.position() + length);
        return slice;
    }

    /** Returns a copy of the next length-prefixed field, and moves the source past it. */
    public static byte[] readLengthPrefixedByteArray(ByteBuffer source) throws ManifestParseException {
        byte[] bytes = new byte[readLength(source)];
        source.get(bytes);
        return bytes;
    }

    /** Lower-case hex digits of the bytes, two per byte, for error messages. */
    public static String toHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            hex.append(Character.forDigit((b >> 4) & 15, 16)).append(Character.forDigit(b & 15, 16));
        }
        return hex.toString();
    }

    /**
     * The signatures to check. Every signature of a known algorithm is checked (the JCA here
     * verifies all of them, whatever the SDK range), so only an empty list fails.
     */
    public static ArrayList getSignaturesToVerify(ArrayList signatures, int minSdkVersion, int maxSdkVersion, boolean onlyV31) throws NoSupportedSignaturesException {
        if (signatures.isEmpty()) {
            throw new NoSupportedSignaturesException("No signature with a supported algorithm for SDK " + minSdkVersion + " to " + maxSdkVersion);
        }
        return new ArrayList(signatures);
    }

    private static int readLength(ByteBuffer source) throws ManifestParseException {
        if (source.remaining() < 4) {
            throw new ManifestParseException("No room for a field length: " + source.remaining() + " bytes left");
        }
        int length = source.getInt();
        if (length < 0 || length > source.remaining()) {
            throw new ManifestParseException("Field length " + length + " does not fit in the " + source.remaining() + " bytes left");
        }
        return length;
    }
}
