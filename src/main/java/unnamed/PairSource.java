package unnamed;

/** Response bytes and the load that fetched them (signer), handed to BytesPair. */
public final class PairSource {
    public final Object bytes;
    public Object signer;

    /** mask 1: signer is left unset here, for the caller to set. */
    public PairSource(Object bytes, int mask) {
        this.bytes = bytes;
    }
}
