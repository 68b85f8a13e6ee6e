/*
 * Turns encoded certificate bytes into an X509Certificate by streaming them into the caller's
 * CertificateFactory.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public final class CertificateUtils {
    /** The X.509 certificate encoded in bytes. */
    public static X509Certificate generateCertificate(byte[] encoded, CertificateFactory factory) throws CertificateException {
        // A parse failure surfaces as CertificateException, and a certificate of another type
        // fails the cast with ClassCastException.
        return (X509Certificate) factory.generateCertificate(new ByteArrayInputStream(encoded));
    }
}
