package unnamed;

import java.util.ArrayList;

/**
 * The outcome of an APK signature check for one scheme version: its signers and whether it
 * verified.
 */
public final class VerificationResult {
    public final int signatureSchemeVersion;
    public boolean verified;
    public final ArrayList signers = new ArrayList();
    /** The first certificate of each signer. */
    public final ArrayList signerCertificates = new ArrayList();

    public VerificationResult(int signatureSchemeVersion) {
        this.signatureSchemeVersion = signatureSchemeVersion;
    }

    public final boolean containsErrors() {
        for (Object signer : signers) {
            if (!((SignerResult) signer).errors.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    public final boolean containsWarnings() {
        for (Object signer : signers) {
            if (!((SignerResult) signer).warnings.isEmpty()) {
                return true;
            }
        }
        return false;
    }
}
