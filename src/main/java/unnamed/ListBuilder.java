package unnamed;

import java.util.Objects;

public final class ListBuilder extends ArrayBuilder {
    public ObjectStore list;
    public boolean shared;

    @Override
    public final ArrayBuilder add(Object obj) {
        // add adds one occurrence.
        insertAt(1, obj);
        return this;
    }

    public final void insertAt(int i, Object obj) {
        int i2;
        ObjectStore objectStore = this.list;
        Objects.requireNonNull(objectStore);
        // Zero occurrences return before any copy or null check, so obj is not checked then.
        if (i == 0) {
            return;
        }
        // Copy the store before the first change if it is shared
        if (this.shared) {
            ObjectStore objectStore2 = this.list;
            ObjectStore objectStore3 = new ObjectStore();
            // The copy keeps every element and its count in order, so the shared store is never
            // modified.
            objectStore3.ensureCapacity(objectStore2.size);
            if (objectStore2.size == 0) {
                i2 = -1;
            } else {
                i2 = 0;
            }
            while (i2 != -1) {
                PlayerUtils.checkIndex(i2, objectStore2.size);
                Object obj2 = objectStore2.elements[i2];
                PlayerUtils.checkIndex(i2, objectStore2.size);
                objectStore3.put(objectStore2.keys[i2], obj2);
                i2++;
                if (i2 >= objectStore2.size) {
                    i2 = -1;
                }
            }
            this.list = objectStore3;
        }
        // From here the store is owned, and later inserts change it in place.
        this.shared = false;
        // Throws NullPointerException for a null obj before the store is touched.
        obj.getClass();
        ObjectStore objectStore4 = this.list;
        // obj's count grows by i: a count of 2 and i = 1 give 3.
        objectStore4.put(objectStore4.indexOfValue(obj) + i, obj);
    }
}
