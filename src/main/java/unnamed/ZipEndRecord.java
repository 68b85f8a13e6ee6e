package unnamed;

/** A plain pair of two values (an APK signer's pair type). */
public final class ZipEndRecord {
    public final Object first;
    public final Object second;

    public ZipEndRecord(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
