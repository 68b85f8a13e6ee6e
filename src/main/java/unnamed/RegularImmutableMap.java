/*
 * Builds an open-addressed hash index over a key/value array. create compacts the pairs in place
 * and fills table with entry indexes found by linear probing. get walks the same probe sequence
 * until it hits the key or an empty slot. The views read only the first size pairs, so pairs left
 * over after compaction are never seen.
 */
package unnamed;

import java.util.Arrays;

/**
 * ImmutableMap over alternating keys and values. table maps hash slots to entry indexes (-1 for
 * empty); it is a power of two at least twice the entry count, so probing always ends.
 */
public final class RegularImmutableMap extends ImmutableMap {
    public final transient Object[] alternatingKeysAndValues;
    public final transient int[] table;
    public final transient int size;

    /** The map without entries. */
    public static final RegularImmutableMap EMPTY = create(0, new Object[0], false);

    public RegularImmutableMap(Object[] alternatingKeysAndValues, int[] table, int size) {
        this.alternatingKeysAndValues = alternatingKeysAndValues;
        this.table = table;
        this.size = size;
    }

    /**
     * Indexes the n entries of kv in place; repeated keys are dropped, their value kept or thrown.
     */
    public static RegularImmutableMap create(int n, Object[] kv, boolean throwIfDuplicateKeys) {
        // The size is four times the largest power of two not above n, so it is always more than
        // 2n slots and never fills up; n=5 gives 16 and n=0 gives 4.
        int[] table = new int[Integer.highestOneBit(Math.max(n, 1)) << 2];
        Arrays.fill(table, -1);
        int mask = table.length - 1;
        int count = 0;
        // count never passes i, so writing pair count back into kv never overwrites a pair not yet
        // read.
        for (int i = 0; i < n; i++) {
            Object key = kv[2 * i];
            Object value = kv[2 * i + 1];
            for (int h = MediaUtils3.hashObject(key); ; h++) {
                h &= mask;
                int index = table[h];
                if (index == -1) {
                    table[h] = count;
                    kv[2 * count] = key;
                    kv[2 * count + 1] = value;
                    count++;
                    break;
                }
                if (kv[2 * index].equals(key)) {
                    if (throwIfDuplicateKeys) {
                        throw new DuplicateKey(key, kv[2 * index + 1], value).a();
                    }
                    // Without the flag, the later value replaces the earlier one and the key keeps
                    // its first position.
                    kv[2 * index + 1] = value;
                    break;
                }
            }
        }
        return new RegularImmutableMap(kv, table, count);
    }

    @Override
    public final Object get(Object key) {
        if (key == null) {
            return null;
        }
        int mask = this.table.length - 1;
        // Masking each probe rather than h keeps a negative hash, or an h++ that wrapped, inside
        // the table.
        for (int h = MediaUtils3.hashObject(key); ; h++) {
            int index = this.table[h & mask];
            if (index == -1) {
                return null;
            }
            if (this.alternatingKeysAndValues[2 * index].equals(key)) {
                return this.alternatingKeysAndValues[2 * index + 1];
            }
        }
    }

    @Override
    public final int size() {
        return this.size;
    }

    @Override
    public final EntrySetView createEntrySet() {
        return new EntrySetView(this, this.alternatingKeysAndValues, this.size);
    }

    @Override
    public final MapKeyView createKeySet() {
        return new MapKeyView(this, new AlternatingElementsList(this.alternatingKeysAndValues, 0, this.size));
    }

    @Override
    public final ImmutableCollection createValues() {
        return new AlternatingElementsList(this.alternatingKeysAndValues, 1, this.size);
    }
}
