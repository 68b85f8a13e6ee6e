package unnamed;

/**
 * Base of keyed field readers and writers over a parcel. The three caches are shared with every
 * child reader.
 */
public abstract class ObjectReader {
    public final ArrayMap keyMap;
    public final ArrayMap valueMap;
    public final ArrayMap childMap;

    public ObjectReader(ArrayMap keyMap, ArrayMap valueMap, ArrayMap childMap) {
        this.keyMap = keyMap;
        this.valueMap = valueMap;
        this.childMap = childMap;
    }

    /** A reader for a nested object, starting at the current position. */
    public abstract ObjectReader createChild();

    /** Moves to the field with this key; false when it is absent. */
    public abstract boolean seekToKey(int key);

    /** Starts writing the field with this key. */
    public abstract void beginField(int key);
}
