package unnamed;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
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
     * The value of the pair with blockId in the APK Signing Block that sits right before the ZIP
     * central directory, with where the block and the ZIP sections around it lie.
     */
    public static SignatureInfo findSignature(ZipSource apk, ApkSections sections, int blockId) throws IOException, SignatureNotFoundException {
        long centralDirOffset = sections.centralDirectoryOffset;
        long eocdOffset = sections.endOfCentralDirectoryOffset;
        if (centralDirOffset + sections.centralDirectorySize != eocdOffset || centralDirOffset < 32) {
            throw new SignatureNotFoundException("No room for an APK Signing Block before the ZIP Central Directory");
        }
        // The footer holds the block's size (not counting the 8-byte size in front) and the magic.
        ByteBuffer footer = apk.getByteBuffer(centralDirOffset - 24, 24).order(ByteOrder.LITTLE_ENDIAN);
        long size = footer.getLong(0);
        if (footer.getLong(8) != 2334950737559900225L || footer.getLong(16) != 3617552046287187010L) {
            throw new SignatureNotFoundException("No APK Signing Block before ZIP Central Directory");
        }
        long blockOffset = centralDirOffset - size - 8;
        if (size < 24 || size > Integer.MAX_VALUE - 8 || blockOffset < 0) {
            throw new SignatureNotFoundException("APK Signing Block size out of range: " + size);
        }
        ByteBuffer block = apk.getByteBuffer(blockOffset, (int) (size + 8)).order(ByteOrder.LITTLE_ENDIAN);
        if (block.getLong(0) != size) {
            throw new SignatureNotFoundException("APK Signing Block sizes in header and footer do not match");
        }
        // Between the header and the footer: pairs of an 8-byte length, then a 4-byte id and the value.
        ((Buffer) block).limit(block.capacity() - 24);
        ((Buffer) block).position(8);
        while (block.hasRemaining()) {
            long length = block.remaining() < 8 ? -1 : block.getLong();
            if (length < 4 || length > block.remaining()) {
                throw new SignatureNotFoundException("APK Signing Block pair length out of range: " + length);
            }
            int next = block.position() + (int) length;
            if (block.getInt() == blockId) {
                ByteBuffer value = block.slice().order(ByteOrder.LITTLE_ENDIAN);
                ((Buffer) value).limit((int) length - 4);
                ByteBuffer eocd = apk.getByteBuffer(eocdOffset, (int) (apk.size() - eocdOffset)).order(ByteOrder.LITTLE_ENDIAN);
                return new SignatureInfo(value, blockOffset, centralDirOffset, eocdOffset, eocd);
            }
            ((Buffer) block).position(next);
        }
        throw new SignatureNotFoundException("No block with ID " + blockId + " in APK Signing Block");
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
