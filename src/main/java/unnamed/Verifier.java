package unnamed;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Arrays;
import java.util.HashMap;

/** Checks the signer of an APK source stamp. */
public final class Verifier {
    private Verifier() {
    }

    /**
     * The signer holds the stamp certificate, then per signature scheme its id and the stamp's
     * signatures over that scheme's digests (each an algorithm id and the signature bytes). The
     * certificate's SHA-256 must be the expected one, and every signature of a known algorithm
     * must verify with its key over the scheme's packed digests. Problems go to the result.
     */
    public static void verifySignatureBlock(ByteBuffer signer, CertificateFactory factory, SignerResult result, HashMap digests,
            byte[] expectedCertDigest, int minSdkVersion, int maxSdkVersion) throws ManifestParseException, NoSuchAlgorithmException {
        byte[] encoded = HexEncoder.readLengthPrefixedByteArray(signer);
        X509Certificate certificate;
        try {
            certificate = CertificateUtils.generateCertificate(encoded, factory);
        } catch (CertificateException e) {
            result.addError(21);
            return;
        }
        result.certificates.add(certificate);
        if (!Arrays.equals(expectedCertDigest, MessageDigest.getInstance("SHA-256").digest(encoded))) {
            result.addError(22);
            return;
        }
        ByteBuffer schemes = HexEncoder.getLengthPrefixedSlice(signer);
        while (schemes.hasRemaining()) {
            ByteBuffer scheme = HexEncoder.getLengthPrefixedSlice(schemes);
            byte[] signed = (byte[]) digests.get(scheme.getInt());
            if (signed == null) {
                result.addError(23);
                return;
            }
            ByteBuffer signatures = HexEncoder.getLengthPrefixedSlice(scheme);
            if (!signatures.hasRemaining()) {
                result.addError(25);
                return;
            }
            while (signatures.hasRemaining()) {
                ByteBuffer entry = HexEncoder.getLengthPrefixedSlice(signatures);
                SignatureScheme algorithm = SignatureScheme.findById(entry.getInt());
                byte[] signature = HexEncoder.readLengthPrefixedByteArray(entry);
                if (algorithm == null) {
                    result.addWarning(26);
                    continue;
                }
                try {
                    Signature verifier = Signature.getInstance((String) algorithm.jcaSignatureAlgorithm.first);
                    verifier.initVerify(certificate.getPublicKey());
                    if (algorithm.jcaSignatureAlgorithm.second != null) {
                        verifier.setParameter((AlgorithmParameterSpec) algorithm.jcaSignatureAlgorithm.second);
                    }
                    verifier.update(signed);
                    if (!verifier.verify(signature)) {
                        result.addError(24);
                        return;
                    }
                } catch (GeneralSecurityException e) {
                    result.addError(24);
                    return;
                }
            }
        }
    }
}
