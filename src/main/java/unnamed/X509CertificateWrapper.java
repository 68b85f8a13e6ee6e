/*
 * Wraps an X509Certificate and forwards every field query, validity check and signature
 * verification to the delegate. getEncoded, equals and hashCode instead work on a private copy of
 * the encoded bytes taken at construction. getEncoded hands out a fresh clone each time. equals
 * compares those bytes against any X509Certificate, so a wrapper and an unwrapped certificate with
 * the same encoding are equal. The hash code is computed lazily from the same bytes and cached.
 */
package unnamed;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Principal;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

public final class X509CertificateWrapper extends X509Certificate{
    /**
     * Source of every value except the encoding; toString also comes from here.
     */
    public final X509Certificate delegate;
    /**
     * Written without synchronization; concurrent first calls each compute and store the same
     * value, since the encoding never changes.
     */
    public int cachedHashCode;
    /**
     * Cloned in the constructor, so later changes to the caller's array do not affect this
     * certificate's encoding or hash.
     */
    public final byte[] encodedCopy;

    /**
     * Checks the certificate against the current time, through the delegate.
     */
    @Override
    public final void checkValidity() throws CertificateExpiredException, CertificateNotYetValidException {
        this.delegate.checkValidity();
    }

    /**
     * Verification uses the delegate's own signature data, not encodedCopy.
     */
    @Override
    public final void verify(PublicKey publicKey) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, SignatureException, CertificateException {
        this.delegate.verify(publicKey);
    }

    @Override
    public final void checkValidity(Date date) throws CertificateExpiredException, CertificateNotYetValidException {
        this.delegate.checkValidity(date);
    }

    @Override
    public final void verify(PublicKey publicKey, String sigProvider) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, SignatureException, CertificateException {
        this.delegate.verify(publicKey, sigProvider);
    }

    @Override
    public final void verify(PublicKey publicKey, Provider provider) throws InvalidKeyException, NoSuchAlgorithmException, SignatureException, CertificateException {
        this.delegate.verify(publicKey, provider);
    }

    public X509CertificateWrapper(X509Certificate x509Certificate, byte[] encoded) {
        this.delegate = x509Certificate;
        this.cachedHashCode = -1;
        // A null encoded array makes clone throw NullPointerException, so a wrapper is never built
        // without bytes.
        this.encodedCopy = (byte[]) encoded.clone();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Any X509Certificate, wrapped or not, can be equal to this one; other objects, including
        // null, are not.
        if (!(obj instanceof X509Certificate)) {
            return false;
        }
        try {
            return Arrays.equals(getEncoded(), ((X509Certificate) obj).getEncoded());
        } catch (CertificateEncodingException e) {
            // If the other certificate cannot produce its encoding, the two are treated as
            // different.
            return false;
        }
    }

    @Override
    public final int getBasicConstraints() {
        return this.delegate.getBasicConstraints();
    }

    @Override
    public final Set getCriticalExtensionOIDs() {
        return this.delegate.getCriticalExtensionOIDs();
    }

    @Override
    public final byte[] getEncoded() {
        // A new clone per call keeps callers from changing the stored bytes, which would otherwise
        // alter equals and the cached hash.
        byte[] copy = this.encodedCopy;
        if (copy != null) {
            return (byte[]) copy.clone();
        }
        return null;
    }

    @Override
    public final List getExtendedKeyUsage() throws CertificateParsingException {
        return this.delegate.getExtendedKeyUsage();
    }

    @Override
    public final byte[] getExtensionValue(String oid) {
        return this.delegate.getExtensionValue(oid);
    }

    @Override
    public final Collection getIssuerAlternativeNames() throws CertificateParsingException {
        return this.delegate.getIssuerAlternativeNames();
    }

    @Override
    public final Principal getIssuerDN() {
        return this.delegate.getIssuerDN();
    }

    @Override
    public final boolean[] getIssuerUniqueID() {
        return this.delegate.getIssuerUniqueID();
    }

    @Override
    public final X500Principal getIssuerX500Principal() {
        return this.delegate.getIssuerX500Principal();
    }

    @Override
    public final boolean[] getKeyUsage() {
        return this.delegate.getKeyUsage();
    }

    @Override
    public final Set getNonCriticalExtensionOIDs() {
        return this.delegate.getNonCriticalExtensionOIDs();
    }

    @Override
    public final Date getNotAfter() {
        return this.delegate.getNotAfter();
    }

    @Override
    public final Date getNotBefore() {
        return this.delegate.getNotBefore();
    }

    @Override
    public final PublicKey getPublicKey() {
        return this.delegate.getPublicKey();
    }

    @Override
    public final BigInteger getSerialNumber() {
        return this.delegate.getSerialNumber();
    }

    @Override
    public final String getSigAlgName() {
        return this.delegate.getSigAlgName();
    }

    @Override
    public final String getSigAlgOID() {
        return this.delegate.getSigAlgOID();
    }

    @Override
    public final byte[] getSigAlgParams() {
        return this.delegate.getSigAlgParams();
    }

    @Override
    public final byte[] getSignature() {
        return this.delegate.getSignature();
    }

    @Override
    public final Collection getSubjectAlternativeNames() throws CertificateParsingException {
        return this.delegate.getSubjectAlternativeNames();
    }

    @Override
    public final Principal getSubjectDN() {
        return this.delegate.getSubjectDN();
    }

    @Override
    public final boolean[] getSubjectUniqueID() {
        return this.delegate.getSubjectUniqueID();
    }

    @Override
    public final X500Principal getSubjectX500Principal() {
        return this.delegate.getSubjectX500Principal();
    }

    /**
     * The TBS bytes, signature and algorithm fields come from the delegate, while getEncoded
     * returns the copy given to the constructor.
     */
    @Override
    public final byte[] getTBSCertificate() throws CertificateEncodingException {
        return this.delegate.getTBSCertificate();
    }

    @Override
    public final int getVersion() {
        return this.delegate.getVersion();
    }

    @Override
    public final boolean hasUnsupportedCriticalExtension() {
        return this.delegate.hasUnsupportedCriticalExtension();
    }

    @Override
    public final int hashCode() {
        // Computed once from the encoded form and cached; -1 marks "not yet computed".
        if (this.cachedHashCode == -1) {
            try {
                if (false) {
                    throw (CertificateEncodingException) null;
                }
                // An encoding whose Arrays.hashCode is exactly -1 matches the sentinel, so it is
                // recomputed on each call, always with the same result.
                this.cachedHashCode = Arrays.hashCode(getEncoded());
            } catch (CertificateEncodingException e) {
                this.cachedHashCode = 0;
            }
        }
        return this.cachedHashCode;
    }

    /**
     * Returns the delegate's text, so the output does not show that the certificate is wrapped.
     */
    @Override
    public final String toString() {
        return this.delegate.toString();
    }
}
