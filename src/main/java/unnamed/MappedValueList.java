/*
 * Presents an IntArraySource as a read-only list of TargetType values, converting each int when it
 * is read. Ints with no matching TargetType read as TARGET_TYPE_UNKNOWN.
 */
package unnamed;

import java.util.AbstractList;

public final class MappedValueList extends AbstractList {
    public final IntSource source;
    public final ValueConverter converter;

    public MappedValueList(IntSource source, ValueConverter converter) {
        this.source = source;
        this.converter = converter;
    }

    @Override
    public final Object get(int index) {
        int value = ((IntArraySource) this.source).valueAt(index);
        ((ContextKey)this.converter).getClass();
        TargetType type = TargetType.fromValue(value);
        return type == null ? TargetType.TARGET_TYPE_UNKNOWN : type;
    }

    @Override
    public final int size() {
        // Both size and get cast source to IntArraySource, so any other IntSource throws
        // ClassCastException.
        IntArraySource intSource = (IntArraySource)source;
        return intSource.size;
    }
}
