/*
 * Pairs a CaptureRule with an integer count, with one shared factory for instances.
 */
package unnamed;

public final class KeyCount {
    public static final ObjectFactory FACTORY = new ObjectFactory(21);

    public final CaptureRule key;
    public final int count;

    public KeyCount(CaptureRule key, int count) {
        this.key = key;
        this.count = count;
    }
}
