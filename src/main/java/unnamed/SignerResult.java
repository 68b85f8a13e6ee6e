package unnamed;

import java.util.ArrayList;

/**
 * What an APK source-stamp check found about the stamp's signer: its certificate and the ids of
 * its problems (20 malformed block, 21 malformed certificate, 22 not the expected certificate,
 * 23 no digests for a signed scheme, 24 a signature that does not verify, 25 no signatures;
 * warning 26 a signature of an unknown algorithm).
 */
public final class SignerResult {
    public final ArrayList certificates = new ArrayList();
    public final ArrayList<Integer> errors = new ArrayList<>();
    public final ArrayList<Integer> warnings = new ArrayList<>();

    public final void addError(int id) {
        errors.add(id);
    }

    public final void addWarning(int id) {
        warnings.add(id);
    }
}
