/*
 * Checks the APK verification step run by PipelineFunction kind 3 against APKs built in the test.
 * A static initializer makes a P-256 EC key pair and a self-signed certificate for it in
 * hand-written DER. signedApk wraps a one-entry ZIP holding the app's binary manifest in a v2
 * signing block over its three sections, signed with that key. One test expects back the package
 * name, the version code, no split name and the certificate's SHA-256 fingerprint. The other
 * expects an APK changed after signing, and a plain ZIP with no block, to both fail with the same
 * IOException.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.spec.ECGenParameterSpec;
import java.util.Arrays;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The RuStore APK check (PipelineFunction kind 3) on an APK that the test signs with an APK
 * Signature Scheme v2 block (ECDSA P-256, SHA-256), holding the app's own compiled manifest.
 */
@RunWith(RobolectricTestRunner.class)
public final class ApkSignatureTest {
    /**
     * KEYS signs both the certificate and the block's signed data, and supplies the public key for
     * each; CERT is the DER certificate built around that key.
     */
    private static final KeyPair KEYS;
    private static final byte[] CERT;

    static {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
            generator.initialize(new ECGenParameterSpec("secp256r1"));
            KEYS = generator.generateKeyPair();
            // ecdsaSha256 is the algorithm identifier used twice: inside the signed part and again
            // beside the signature. name serves as both issuer and subject, so the certificate is
            // self-issued.
            byte[] ecdsaSha256 = der(0x30, der(0x06, bytes(0x2a, 0x86, 0x48, 0xce, 0x3d, 4, 3, 2)));
            byte[] name = der(0x30, der(0x31, der(0x30, der(0x06, bytes(0x55, 4, 3)), der(0x0c, "test".getBytes()))));
            // tbs follows X.509 field order: explicit version, serial, algorithm, issuer,
            // validity, subject, then the key's SubjectPublicKeyInfo as returned by getEncoded.
            byte[] tbs = der(0x30, der(0xa0, der(2, bytes(2))), der(2, bytes(1)), ecdsaSha256, name,
                    der(0x30, der(0x17, "250101000000Z".getBytes()), der(0x17, "450101000000Z".getBytes())), name,
                    KEYS.getPublic().getEncoded());
            // The signature sits in a bit string after the algorithm identifier, led by a zero
            // unused-bits byte.
            CERT = der(0x30, tbs, ecdsaSha256, der(3, bytes(0), sign(tbs)));
        } catch (Exception e) {
            // Any failure here fails loading the class, so every test errors rather than running
            // without keys.
            throw new ExceptionInInitializerError(e);
        }
    }

    @Test
    public void signedApkPassesWithItsPackageVersionAndSigner() throws Exception {
        File apk = signedApk(false);
        // transform's result is read as an ApkInfo for this kind.
        ApkInfo info = (ApkInfo) new PipelineFunction(3).transform(apk);
        assertEquals("app.hedgehog.grabber", info.packageName);
        assertEquals(181L, info.versionCode);
        // No split attribute: the base APK, which a RuStore download needs exactly once.
        assertNull(info.splitName);
        StringBuilder hex = new StringBuilder();
        // The expected signer is the lowercase hex SHA-256 of the certificate's DER bytes, and it
        // must be the only attribute.
        for (byte b : MessageDigest.getInstance("SHA-256").digest(CERT)) hex.append(String.format("%02x", b));
        assertEquals(java.util.Collections.singleton(hex.toString()), info.attributes);
    }

    @Test
    public void changedContentOrMissingBlockIsRefused() throws Exception {
        // Two inputs that must be refused: a signed APK changed after signing, and a plain ZIP
        // with no signing block at all.
        for (boolean tampered : new boolean[] {true, false}) {
            File apk = tampered ? signedApk(true) : File.createTempFile("plain", ".apk");
            if (!tampered) Files.write(apk.toPath(), zipWithManifest());
            try {
                new PipelineFunction(3).transform(apk);
                fail("accepted " + (tampered ? "a changed APK" : "an unsigned APK"));
            } catch (Exception e) {
                // transform rethrows its checked exception unwrapped.
                assertTrue(e instanceof IOException);
                // Both cases must raise the same message, so a bad digest and a missing block look
                // alike to the caller.
                assertEquals("RuStore APK verification failed", e.getMessage());
            }
        }
    }

    /** A ZIP holding the app's binary manifest, with a v2 signing block before its central directory. */
    private static File signedApk(boolean tamper) throws Exception {
        byte[] zip = zipWithManifest();
        ByteBuffer le = ByteBuffer.wrap(zip).order(ByteOrder.LITTLE_ENDIAN);
        // A ZIP with no archive comment has a 22-byte end record at its very end, and the central
        // directory's offset sits 16 bytes into that record.
        int eocdAt = zip.length - 22;
        int cdAt = le.getInt(eocdAt + 16);
        // These are the three sections the v2 digest covers: entries, central directory and end
        // record.
        byte[] entries = Arrays.copyOfRange(zip, 0, cdAt);
        byte[] centralDir = Arrays.copyOfRange(zip, cdAt, eocdAt);
        byte[] eocd = Arrays.copyOfRange(zip, eocdAt, zip.length);
        // Each section under 1 MiB is one chunk: 0xa5, length, bytes; then 0x5a, count, chunk digests.
        ByteArrayOutputStream top = new ByteArrayOutputStream();
        top.write(0x5a);
        // The chunk count is 3, one per section, since each is well under 1 MiB.
        top.write(u32(3));
        for (byte[] section : new byte[][] {entries, centralDir, eocd}) {
            MessageDigest sha = MessageDigest.getInstance("SHA-256");
            sha.update((byte) 0xa5);
            sha.update(u32(section.length));
            // The end record is digested before its directory offset is moved below. It therefore
            // still holds the offset where the signing block starts, which is the value a verifier
            // restores before digesting it.
            top.write(sha.digest(section));
        }
        // The content digest is a SHA-256 over the 0x5a marker, the count and the three chunk
        // digests.
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(top.toByteArray());
        // Signed data holds three sequences: one digest record (algorithm ID and digest), one
        // certificate, and an empty attributes sequence. Each sequence and each element carries
        // its own length prefix.
        byte[] signedData = cat(lp(lp(cat(u32(0x0201), lp(digest)))), lp(lp(CERT)), lp(new byte[0]));
        // A signer holds its signed data, a sequence of one signature over those exact bytes with
        // the same algorithm ID, and the public key.
        byte[] signer = cat(lp(signedData), lp(lp(cat(u32(0x0201), lp(sign(signedData))))), lp(KEYS.getPublic().getEncoded()));
        byte[] value = lp(lp(signer));
        // One ID-value pair, whose 8-byte length counts the 4-byte ID plus the value.
        byte[] pair = cat(u64(4 + value.length), u32(0x7109871a), value);
        // The size field counts everything after the first size field: the pair, the second 8-byte
        // size and the 16-byte magic, hence pair.length + 24.
        byte[] size = u64(pair.length + 24);
        byte[] block = cat(size, pair, size, "APK Sig Block 42".getBytes());
        // The block is inserted before the central directory, so the end record's directory offset
        // moves forward by the block's length.
        ByteBuffer.wrap(eocd).order(ByteOrder.LITTLE_ENDIAN).putInt(16, cdAt + block.length);
        // The first entry's modification time: the manifest still reads, only the digest changes.
        if (tamper) entries[10] ^= 1;
        File apk = File.createTempFile("signed", ".apk");
        apk.deleteOnExit();
        // The sections are written in APK order: entries, signing block, central directory, end
        // record.
        Files.write(apk.toPath(), cat(entries, block, centralDir, eocd));
        return apk;
    }

    private static byte[] zipWithManifest() throws Exception {
        Properties config = new Properties();
        // Robolectric's test config names the compiled resource APK, whose AndroidManifest.xml is
        // the app's binary manifest.
        try (InputStream in = ApkSignatureTest.class.getResourceAsStream("/com/android/tools/test_config.properties")) {
            config.load(in);
        }
        byte[] manifest;
        try (ZipFile resources = new ZipFile(config.getProperty("android_resource_apk"))) {
            manifest = resources.getInputStream(resources.getEntry("AndroidManifest.xml")).readAllBytes();
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The manifest is the only entry, compressed with ZipOutputStream's default deflate.
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(manifest);
        }
        return out.toByteArray();
    }

    private static byte[] sign(byte[] data) throws Exception {
        Signature signature = Signature.getInstance("SHA256withECDSA");
        signature.initSign(KEYS.getPrivate());
        signature.update(data);
        return signature.sign();
    }

    /**
     * The length goes in short form below 128, otherwise in long form with one or two length
     * bytes, so bodies up to 65535 bytes fit. For example, a 300-byte body gets the tag, then
     * 0x82, 0x01, 0x2c.
     */
    private static byte[] der(int tag, byte[]... parts) {
        byte[] body = cat(parts);
        int n = body.length;
        byte[] head = n < 128 ? bytes(tag, n) : n < 256 ? bytes(tag, 0x81, n) : bytes(tag, 0x82, n >> 8, n & 255);
        return cat(head, body);
    }

    /**
     * Prefixes the data with its length as a 4-byte little-endian integer, the framing used
     * throughout the signing block.
     */
    private static byte[] lp(byte[] data) {
        return cat(u32(data.length), data);
    }

    private static byte[] u32(int v) {
        return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(v).array();
    }

    private static byte[] u64(long v) {
        return ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(v).array();
    }

    /**
     * Keeps only the low 8 bits of each int, so values up to 0xff can be written unsigned.
     */
    private static byte[] bytes(int... values) {
        byte[] out = new byte[values.length];
        for (int i = 0; i < values.length; i++) out[i] = (byte) values[i];
        return out;
    }

    private static byte[] cat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) out.write(part, 0, part.length);
        return out.toByteArray();
    }
}
