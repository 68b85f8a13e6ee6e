package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

/** What was found about one signer of an APK signing block, with its errors and warnings. */
public final class RankedItem extends ResultBase {
    public int index;
    public final ArrayList certs = new ArrayList();
    public final ArrayList contentDigests = new ArrayList();
    public final HashMap verifiedContentDigests = new HashMap();
    public final ArrayList signatures = new ArrayList();
    public final HashMap verifiedSignatures = new HashMap();
    public final ArrayList additionalAttributes = new ArrayList();
    public final ArrayList errors = new ArrayList();
    public final ArrayList warnings = new ArrayList();
    /** The lists a Snapshot shares. */
    public final ArrayList entries = new ArrayList();
    public final ArrayList names = new ArrayList();
    /** What a RankedItemSnapshot shares besides entries. */
    public int version;
    public final ArrayList panes = new ArrayList();
    public final ArrayList tags = new ArrayList();

    public void addError(ApkVerifyError type, Object... parts) {
        errors.add(new ErrorEnvelope(type, parts));
    }

    public void addWarning(ApkVerifyError type, Object... parts) {
        warnings.add(new ErrorEnvelope(type, parts));
    }

    @Override
    public boolean hasErrors() {
        return !errors.isEmpty();
    }

    @Override
    public boolean hasDeferred() {
        return !warnings.isEmpty();
    }
}
