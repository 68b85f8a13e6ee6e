/*
 * Decides whether an APK file carries a valid v2 signature. verify finds the ZIP
 * end-of-central-directory record, takes the central directory's offset and size from it, and
 * hands these to verifyV2Signatures. It then copies the verdict and each signer's first
 * certificate into the result. Source gives that code random-access byte ranges of the open file.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.HashSet;

/** Checks the APK Signature Scheme v2 block of an APK file for the given SDK range. */
public final class ApkSignatureVerifier {
    public final File file;
    public final int minSdkVersion;
    public final int maxSdkVersion;

    /**
     * The Integer is unboxed on assignment, so it must not be null.
     */
    public ApkSignatureVerifier(File file, Integer minSdkVersion, int maxSdkVersion) {
        this.file = file;
        this.minSdkVersion = minSdkVersion;
        this.maxSdkVersion = maxSdkVersion;
    }

    /** Verified only when the v2 block verifies; an APK without one, or not a ZIP, is not. */
    public VerificationResult verify() throws IOException, NoSuchAlgorithmException {
        VerificationResult result = new VerificationResult(2);
        // The file is closed on every path out of the block, including the early return.
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            Source apk = new Source(raf, 0, raf.length());
            // The end record is the last one whose comment length reaches the end of the file.
            int tail = (int) Math.min(apk.size(), 65535 + 22);
            ByteBuffer end = apk.getByteBuffer(apk.size() - tail, tail).order(ByteOrder.LITTLE_ENDIAN);
            for (int at = tail - 22; at >= 0; at--) {
                // The comment length at offset 20 must equal the bytes left after the 22-byte
                // record; with at = tail - 22 that length is 0.
                if (end.getInt(at) == 0x06054b50 && (end.getShort(at + 20) & 0xffff) == tail - 22 - at) {
                    // Masking reads the 32-bit offset and size as unsigned; the record's own
                    // position is turned back into a file offset.
                    ApkSections sections = new ApkSections(end.getInt(at + 16) & 0xffffffffL, end.getInt(at + 12) & 0xffffffffL, apk.size() - tail + at);
                    ActionQueue v2 = AppUtilsKt.verifyV2Signatures(apk, sections, new HashMap(), new HashSet(), minSdkVersion, maxSdkVersion);
                    result.verified = v2.verified;
                    for (Object signer : v2.rankedItems) {
                        // Signers without certificates add nothing to the result.
                        if (!((RankedItem) signer).certs.isEmpty()) {
                            result.signerCertificates.add(((RankedItem) signer).certs.get(0));
                        }
                    }
                    // Only the first valid record found, the one nearest the end of the file, is
                    // used.
                    return result;
                }
            }
        } catch (SigningBlockException e) {
            // No v2 block: left unverified.
        }
        // Also reached when no end record matches, leaving the result unverified with no
        // certificates.
        return result;
    }

    /** A run of the file's bytes. */
    public static final class Source implements ZipSource {
        public final RandomAccessFile raf;
        public final long offset;
        public final long size;

        public Source(RandomAccessFile raf, long offset, long size) {
            this.raf = raf;
            this.offset = offset;
            this.size = size;
        }

        @Override
        public long size() {
            return size;
        }

        @Override
        public ByteBuffer getByteBuffer(long at, int count) throws IOException {
            ByteBuffer buffer = ByteBuffer.allocate(count);
            copyTo(count, at, buffer);
            // Flipping sets position 0 and limit count, so callers read the bytes just copied.
            buffer.flip();
            return buffer;
        }

        @Override
        public ZipSource slice(long at, long count) {
            // Offsets stack, so a slice of a slice still points into the same file.
            return new Source(raf, offset + at, count);
        }

        @Override
        public void copyTo(int count, long at, ByteBuffer dest) throws IOException {
            byte[] bytes = new byte[count];
            // All slices share one file handle, so the seek and its read must not interleave with
            // another thread's.
            synchronized (raf) {
                raf.seek(offset + at);
                raf.readFully(bytes);
            }
            dest.put(bytes);
        }
    }
}
