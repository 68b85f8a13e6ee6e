/*
 * Lists the kinds of failure in APK signature checking, each with a format string whose
 * placeholders take that failure's details.
 */
package unnamed;

/** Problems found while verifying an APK signature; each formats its arguments into a message. */
public enum ApkVerifyError {
    V2_SIG_MALFORMED_SIGNERS("signers block malformed"),
    V2_SIG_NO_SIGNERS("no signers"),
    V2_SIG_MALFORMED_SIGNER("signer #%d malformed"),
    V2_SIG_MALFORMED_SIGNATURE("signature #%d malformed"),
    V2_SIG_NO_SIGNATURES("no signatures"),
    /**
     * This format takes three arguments: an index, the same index counted from 1, and a detail
     * text.
     */
    V2_SIG_MALFORMED_CERTIFICATE("certificate #%d (#%d counted from 1) malformed: %s"),
    V2_SIG_NO_CERTIFICATES("no certificates"),
    V2_SIG_MALFORMED_DIGEST("digest #%d malformed"),
    V2_SIG_MALFORMED_ADDITIONAL_ATTRIBUTE("additional attribute #%d malformed"),
    V2_SIG_UNKNOWN_APK_SIG_SCHEME_ID("signer #%d names unknown signature scheme id %d"),
    V2_SIG_MISSING_APK_SIG_REFERENCED("signer #%d refers to %s, which the APK lacks"),
    /**
     * %#x prints hexadecimal with a 0x prefix: 259 gives "0x103".
     */
    V2_SIG_UNKNOWN_SIG_ALGORITHM("unknown signature algorithm %#x"),
    V2_SIG_UNKNOWN_ADDITIONAL_ATTRIBUTE("unknown additional attribute %#x"),
    V2_SIG_VERIFY_EXCEPTION("%s signature could not be verified: %s"),
    V2_SIG_DID_NOT_VERIFY("%s signature did not verify"),
    V2_SIG_NO_SUPPORTED_SIGNATURES("no supported signatures: %s"),
    V2_SIG_MALFORMED_PUBLIC_KEY("public key malformed: %s"),
    V2_SIG_PUBLIC_KEY_MISMATCH_BETWEEN_CERTIFICATE_AND_SIGNATURES_RECORD("public key of the certificate (%s) differs from the signatures record (%s)"),
    V2_SIG_SIG_ALG_MISMATCH_BETWEEN_SIGNATURES_AND_DIGESTS_RECORDS("signature algorithms %s differ from digest algorithms %s"),
    V2_SIG_APK_DIGEST_DID_NOT_VERIFY("%s digest of the APK contents did not verify: expected %s, got %s"),
    V2_SIG_MAX_SIGNATURES_EXCEEDED("at most %d signers allowed, found %d"),
    /**
     * The only v3 entry; the others concern v2 blocks.
     */
    V3_SIG_APK_DIGEST_DID_NOT_VERIFY("%s digest of the APK contents did not verify (v3): expected %s, got %s");

    /**
     * Used as a String.format pattern. Too few arguments throw MissingFormatArgumentException, and
     * extra ones are ignored.
     */
    public final String format;

    ApkVerifyError(String format) {
        this.format = format;
    }
}
