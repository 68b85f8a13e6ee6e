package unnamed;

import java.security.spec.MGF1ParameterSpec;
import java.security.spec.PSSParameterSpec;

/**
 * Signature algorithms of APK signature schemes v2/v3: the id stored in the signing block, the
 * content digest it covers, the JCA key algorithm and the JCA signature name with its parameters.
 */
public enum SignatureScheme {
    RSA_PSS_WITH_SHA256(0x0101, DigestAlgorithm.CHUNKED_SHA256, "RSA", "SHA256withRSA/PSS", new PSSParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA256, 32, 1)),
    RSA_PSS_WITH_SHA512(0x0102, DigestAlgorithm.CHUNKED_SHA512, "RSA", "SHA512withRSA/PSS", new PSSParameterSpec("SHA-512", "MGF1", MGF1ParameterSpec.SHA512, 64, 1)),
    RSA_PKCS1_V1_5_WITH_SHA256(0x0103, DigestAlgorithm.CHUNKED_SHA256, "RSA", "SHA256withRSA", null),
    RSA_PKCS1_V1_5_WITH_SHA512(0x0104, DigestAlgorithm.CHUNKED_SHA512, "RSA", "SHA512withRSA", null),
    ECDSA_WITH_SHA256(0x0201, DigestAlgorithm.CHUNKED_SHA256, "EC", "SHA256withECDSA", null),
    ECDSA_WITH_SHA512(0x0202, DigestAlgorithm.CHUNKED_SHA512, "EC", "SHA512withECDSA", null),
    DSA_WITH_SHA256(0x0301, DigestAlgorithm.CHUNKED_SHA256, "DSA", "SHA256withDSA", null),
    VERITY_RSA_PKCS1_V1_5_WITH_SHA256(0x0421, DigestAlgorithm.VERITY_CHUNKED_SHA256, "RSA", "SHA256withRSA", null),
    VERITY_ECDSA_WITH_SHA256(0x0423, DigestAlgorithm.VERITY_CHUNKED_SHA256, "EC", "SHA256withECDSA", null),
    VERITY_DSA_WITH_SHA256(0x0425, DigestAlgorithm.VERITY_CHUNKED_SHA256, "DSA", "SHA256withDSA", null);

    public final int id;
    public final DigestAlgorithm contentDigestAlgorithm;
    public final String jcaKeyAlgorithm;
    /** The JCA signature name (first) and its parameter spec or null (second). */
    public final ZipEndRecord jcaSignatureAlgorithm;

    SignatureScheme(int id, DigestAlgorithm contentDigestAlgorithm, String jcaKeyAlgorithm, String jcaName, PSSParameterSpec params) {
        this.id = id;
        this.contentDigestAlgorithm = contentDigestAlgorithm;
        this.jcaKeyAlgorithm = jcaKeyAlgorithm;
        this.jcaSignatureAlgorithm = new ZipEndRecord(jcaName, params);
    }

    /** The algorithm with this block id, or null when it is unknown. */
    public static SignatureScheme findById(int id) {
        for (SignatureScheme scheme : values()) {
            if (scheme.id == id) {
                return scheme;
            }
        }
        return null;
    }
}
