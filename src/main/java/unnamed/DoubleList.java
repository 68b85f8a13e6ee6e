/*
 * Stores doubles unboxed in an array whose first size slots form the list, exposed as a
 * List<Double> that boxes on read and unboxes on write. Slots at or beyond size may hold stale
 * values and are never read as elements. EMPTY_LIST is built with isMutable false, and every
 * mutator begins with checkMutable. Element equality differs by method: indexOf and contains use
 * ==, while equals and hashCode compare raw bit patterns.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.RandomAccess;

public final class DoubleList extends AbstractMutableList<Double> implements MutableCollectionLike<Double>, RandomAccess, GrowableList<Double> {
    public static final DoubleList EMPTY_LIST;
    public double[] elements;
    public int size;
    public static final double[] EMPTY = new double[0];
    static {
        DoubleList doubleList = new DoubleList(EMPTY, 0, false);
        EMPTY_LIST = doubleList;
    }

    public DoubleList(double[] elements, int size, boolean isMutable) {
        super(isMutable);
        this.elements = elements;
        this.size = size;
    }

    public final void add(double d) {
        checkMutable();
        int i = this.size;
        double[] dArr = this.elements;
        if (i == dArr.length) {
            // When the array is full, the values are copied into a larger array sized by
            // growCapacity before appending at index size.
            double[] dArr2 = new double[Strings.growCapacity(dArr.length, 3, 2, 1, 10)];
            System.arraycopy(this.elements, 0, dArr2, 0, this.size);
            this.elements = dArr2;
        }
        double[] dArr3 = this.elements;
        int i2 = this.size;
        this.size = i2 + 1;
        dArr3[i2] = d;
    }

    @Override
    public final boolean contains(Object obj) {
        return indexOf(obj) != -1;
    }

    public final void checkIndex(int i) {
        if (i < 0 || i >= this.size) {
            throw new IndexOutOfBoundsException("Index:" + i + ", Size:" + this.size);
        }
    }

    @Override
    public final Double get(int i) {
        checkIndex(i);
        return Double.valueOf(this.elements[i]);
    }

    @Override
    public final DoubleList mutableCopyWithCapacity(int i) {
        // Capacity must be at least size. For example, size 3 with capacity 5 copies three values
        // plus two zero slots and keeps size 3. Capacity 0, which means an empty list, reuses the
        // shared EMPTY array.
        if (i >= this.size) {
            return new DoubleList(i == 0 ? EMPTY : Arrays.copyOf(this.elements, i), this.size, true);
        }
        throw new IllegalArgumentException();
    }

    @Override
    public final int size() {
        return this.size;
    }

    @Override
    public final Double remove(int i) {
        checkMutable();
        checkIndex(i);
        double[] dArr = this.elements;
        double d = dArr[i];
        int i2 = this.size;
        // Only shifts when the removed element is not last. For example, remove(0) on [1,2,3]
        // copies two values left, leaving [2,3] with a stale 3 in slot 2.
        if (i < i2 - 1) {
            System.arraycopy(dArr, i + 1, dArr, i, i2 - i - 1);
        }
        this.size--;
        this.modCount++;
        return Double.valueOf(d);
    }

    @Override
    public final void add(int i, Double d) {
        double doubleValue = d.doubleValue();
        checkMutable();
        // Valid insert positions are 0 through size inclusive, so i == size appends.
        if (i >= 0) {
            int i2 = this.size;
            if (i <= i2) {
                double[] dArr = this.elements;
                if (i2 < dArr.length) {
                    System.arraycopy(dArr, i, dArr, i + 1, i2 - i);
                } else {
                    // When full, the two copies below leave slot i empty in the new array. For
                    // example, inserting at 1 into full [a,b] copies a to slot 0 and b to slot 2.
                    double[] dArr2 = new double[Strings.growCapacity(dArr.length, 3, 2, 1, 10)];
                    System.arraycopy(this.elements, 0, dArr2, 0, i);
                    System.arraycopy(this.elements, i, dArr2, i + 1, this.size - i);
                    this.elements = dArr2;
                }
                this.elements[i] = doubleValue;
                this.size++;
                this.modCount++;
                return;
            }
        }
        throw new IndexOutOfBoundsException("Index:" + i + ", Size:" + this.size);
    }

    @Override
    public final int indexOf(Object obj) {
        if (obj instanceof Double) {
            double doubleValue = ((Double) obj).doubleValue();
            int i = this.size;
            for (int i2 = 0; i2 < i; i2++) {
                // Uses ==, so NaN is never found and -0.0 matches 0.0, which is the opposite of
                // equals below.
                if (this.elements[i2] == doubleValue) {
                    return i2;
                }
            }
            return -1;
        }
        return -1;
    }

    @Override
    public final boolean add(Double d) {
        add(d.doubleValue());
        return true;
    }

    @Override
    public final boolean addAll(Collection<? extends Double> c) {
        checkMutable();
        byte[] bArr = EmptyBytes.bytes;
        // getClass() throws NullPointerException for a null collection before anything changes.
        c.getClass();
        if (c instanceof DoubleList) {
            DoubleList doubleList = (DoubleList) c;
            int i = doubleList.size;
            if (i == 0) {
                return false;
            }
            int i2 = this.size;
            // A combined size past Integer.MAX_VALUE raises OutOfMemoryError. Otherwise the array
            // grows to exactly the combined size, with no spare capacity.
            if (Integer.MAX_VALUE - i2 >= i) {
                int i3 = i2 + i;
                double[] dArr = this.elements;
                if (i3 > dArr.length) {
                    this.elements = Arrays.copyOf(dArr, i3);
                }
                System.arraycopy(doubleList.elements, 0, this.elements, this.size, doubleList.size);
                this.size = i3;
                this.modCount++;
                return true;
            }
            throw new OutOfMemoryError();
        }
        return super.addAll(c);
    }

    @Override
    public final void removeRange(int i, int i2) {
        checkMutable();
        if (i2 < i) {
            throw new IndexOutOfBoundsException("toIndex < fromIndex");
        }
        double[] dArr = this.elements;
        // Moves the tail from toIndex down to fromIndex. For example, with size 5 and range [1,3),
        // slots 3 and 4 are copied to 1 and 2, leaving size 3.
        System.arraycopy(dArr, i2, dArr, i, this.size - i2);
        this.size -= i2 - i;
        this.modCount++;
    }

    @Override
    public final Double set(int i, Double d) {
        double doubleValue = d.doubleValue();
        checkMutable();
        checkIndex(i);
        double[] dArr = this.elements;
        double d2 = dArr[i];
        dArr[i] = doubleValue;
        return Double.valueOf(d2);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DoubleList)) {
            return super.equals(obj);
        }
        DoubleList doubleList = (DoubleList) obj;
        if (this.size != doubleList.size) {
            return false;
        }
        double[] dArr = doubleList.elements;
        for (int i = 0; i < this.size; i++) {
            // Compares bit patterns, so two NaN lists are equal and 0.0 differs from -0.0, which
            // matches hashCode.
            if (Double.doubleToLongBits(this.elements[i]) != Double.doubleToLongBits(dArr[i])) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int i = 1;
        for (int i2 = 0; i2 < this.size; i2++) {
            i = (i * 31) + EmptyBytes.hashLong(Double.doubleToLongBits(this.elements[i2]));
        }
        return i;
    }
}
