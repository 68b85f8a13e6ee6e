package unnamed;

/** One signature record of a v2 signer, kept by its algorithm id even when that id is unknown. */
public final class SignatureRecord {
    public final int algorithmId;

    public SignatureRecord(int algorithmId) {
        this.algorithmId = algorithmId;
    }
}
