package unnamed;

/**
 * One certificate of a signing lineage: the certificate, the algorithm its parent signed it with,
 * the algorithm it signs its successor with, the parent's signature over it and its flags.
 */
public final class SigningCertificateNode {
    public final X509CertificateWrapper certificate;
    public final SignatureScheme parentSignatureScheme;
    public final SignatureScheme signatureScheme;
    public final byte[] signature;
    public final int flags;

    public SigningCertificateNode(X509CertificateWrapper certificate, SignatureScheme parentSignatureScheme, SignatureScheme signatureScheme, byte[] signature, int flags) {
        this.certificate = certificate;
        this.parentSignatureScheme = parentSignatureScheme;
        this.signatureScheme = signatureScheme;
        this.signature = signature;
        this.flags = flags;
    }
}
