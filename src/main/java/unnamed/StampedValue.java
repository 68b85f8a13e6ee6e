/*
 * Mutable holder pairing a value with an index and a timestamp.
 */
package unnamed;

public final class StampedValue {

    public int index;
    public long timestamp;
    public Object value;
}
