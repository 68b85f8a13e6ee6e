package unnamed;

import java.util.Arrays;

/** Binary searches over sorted arrays. */
public final class ArraySearch {
    private ArraySearch() {
    }

    /** Index of value among the first size elements, else ~(its insertion point). */
    public static int binarySearch(int[] array, int size, int value) {
        int low = 0;
        int high = size - 1;
        while (low <= high) {
            int mid = (low + high) >>> 1;
            int midValue = array[mid];
            if (midValue < value) {
                low = mid + 1;
            } else if (midValue > value) {
                high = mid - 1;
            } else {
                return mid;
            }
        }
        return ~low;
    }

    /**
     * Index of the first element equal to value, else of the last element below it; when no
     * element qualifies, 0 if stayInBounds, else -1.
     */
    public static int binarySearchFloor(long[] array, long value, boolean stayInBounds) {
        int index = Arrays.binarySearch(array, value);
        if (index < 0) {
            index = -(index + 2);
        } else {
            while (index > 0 && array[index - 1] == value) {
                index--;
            }
        }
        return stayInBounds ? Math.max(0, index) : index;
    }

    /**
     * Index of the last element equal to value (the first one above it if not inclusive), else of
     * the first element above it; -1 when no element qualifies.
     */
    public static int binarySearchCeil(long[] array, long value, boolean inclusive) {
        int index = Arrays.binarySearch(array, value);
        if (index < 0) {
            index = ~index;
        } else if (inclusive) {
            while (index < array.length - 1 && array[index + 1] == value) {
                index++;
            }
        } else {
            while (index < array.length && array[index] == value) {
                index++;
            }
        }
        return index < array.length ? index : -1;
    }
}
