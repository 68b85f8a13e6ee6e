/*
 * Thin wrappers over Kotlin's collection functions, plus a few hand-written loops (copying, min
 * and max, plus with one element, joining, zipping). Several methods are duplicates of one another
 * under different names, and some take their arguments in the reverse order of the Kotlin function
 * they call. The wrappers hold no state.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

/** Kotlin-style list and set helpers. */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    /**
     * Kotlin's first throws NoSuchElementException on an empty iterable; firstItem, firstOf and
     * firstElement behave the same way.
     */
    public static Object first(Iterable items) {
        return CollectionsKt.first(items);
    }

    public static Object firstItem(Iterable items) {
        return CollectionsKt.first(items);
    }

    public static Object firstOf(Iterable items) {
        return CollectionsKt.first(items);
    }

    public static Object firstElement(Iterable items) {
        return CollectionsKt.first(items);
    }

    public static Object firstOrNull(List items) {
        return CollectionsKt.firstOrNull(items);
    }

    public static Object last(List items) {
        return CollectionsKt.last(items);
    }

    public static Object lastOrNull(List items) {
        return CollectionsKt.lastOrNull(items);
    }

    public static Object single(List items) {
        return CollectionsKt.single(items);
    }

    /**
     * The index comes first here but second in the Kotlin call; an out-of-range index gives null
     * rather than an exception.
     */
    public static Object getOrNull(int index, List items) {
        return CollectionsKt.getOrNull(items, index);
    }

    public static boolean contains(Iterable items, Object item) {
        return CollectionsKt.contains(items, item);
    }

    public static boolean containsItem(Iterable items, Object item) {
        return CollectionsKt.contains(items, item);
    }

    public static List toList(Iterable items) {
        return CollectionsKt.toList(items);
    }

    public static ArrayList toMutableList(Iterable items) {
        return toArrayList(items);
    }

    /**
     * Always a new list, even when items is already an ArrayList, so the caller may change it
     * freely.
     */
    public static ArrayList toArrayList(Iterable items) {
        ArrayList list = new ArrayList();
        for (Object item : items) list.add(item);
        return list;
    }

    public static Set toSet(Iterable items) {
        return CollectionsKt.toSet(items);
    }

    public static List asList(Object[] items) {
        return ArraysKt.asList(items);
    }

    public static List singletonListOf(Object item) {
        return CollectionsKt.listOf(item);
    }

    public static List sortedWith(Iterable items, Comparator comparator) {
        return CollectionsKt.sortedWith(items, comparator);
    }

    public static List sortedCopy(Iterable items, Comparator comparator) {
        return CollectionsKt.sortedWith(items, comparator);
    }

    public static List sortedList(Iterable items) {
        return CollectionsKt.sorted(items);
    }

    public static Object maxWithOrNull(Comparator comparator, Iterable items) {
        return CollectionsKt.maxWithOrNull(items, comparator);
    }

    public static Comparable minOrNull(Iterable items) {
        Comparable min = null;
        // Replaces min only when strictly greater, so among equal elements the first one seen is
        // kept; an empty iterable gives null.
        for (Object item : items) if (min == null || min.compareTo(item) > 0) min = (Comparable) item;
        return min;
    }

    public static Comparable maxOrNull(Iterable items) {
        Comparable max = null;
        // Replaces only when strictly smaller, so the first of equal maxima is kept.
        for (Object item : items) if (max == null || max.compareTo(item) < 0) max = (Comparable) item;
        return max;
    }

    public static long[] toLongArray(Collection items) {
        return CollectionsKt.toLongArray(items);
    }

    /**
     * Both overloads give the first n items; they differ only in argument order.
     */
    public static List take(Iterable items, int n) {
        return CollectionsKt.take(items, n);
    }

    public static List take(int n, Iterable items) {
        return CollectionsKt.take(items, n);
    }

    /**
     * Skips the first n items; an n beyond the size gives an empty list.
     */
    public static List drop(int n, Iterable items) {
        return CollectionsKt.drop(items, n);
    }

    /**
     * Splits into lists of size items, with the last possibly shorter: five items with size 2 give
     * [[a,b],[c,d],[e]].
     */
    public static List chunked(int size, Iterable items) {
        return CollectionsKt.chunked(items, size);
    }

    public static List distinct(Iterable items) {
        return CollectionsKt.distinct(items);
    }

    public static List filterNotNull(Iterable items) {
        return CollectionsKt.filterNotNull(items);
    }

    public static List plus(Collection items, Iterable more) {
        return CollectionsKt.plus(items, more);
    }

    /** A new list of the items followed by element. */
    public static ArrayList plus(Collection items, Object element) {
        // Sized to hold exactly the items plus the one element, so adding does not grow the array.
        ArrayList result = new ArrayList(items.size() + 1);
        result.addAll(items);
        result.add(element);
        return result;
    }

    public static List concat(Collection items, Iterable more) {
        return CollectionsKt.plus(items, more);
    }

    public static List mergeLists(Collection items, Iterable more) {
        return CollectionsKt.plus(items, more);
    }

    /**
     * Gives the size of a Collection, or 10 as a capacity guess for other iterables.
     */
    public static int collectionSizeOrDefault(Iterable items) {
        return CollectionsKt.collectionSizeOrDefault(items, 10);
    }

    /** Joins the items; a null prefix or postfix is empty, a null transform uses toString. */
    public static String joinToString(Iterable items, CharSequence separator, CharSequence prefix, CharSequence postfix, Transformer transform, int flags) {
        StringBuilder sb = new StringBuilder(prefix != null ? prefix : "");
        int n = 0;
        for (Object item : items) {
            // The separator goes before every item after the first: items 1 and 2 with separator
            // ", ", prefix "[" and postfix "]" give "[1, 2]".
            if (n++ > 0) sb.append(separator);
            Object value = transform != null ? transform.transform(item) : item;
            sb.append(value instanceof CharSequence ? (CharSequence) value : String.valueOf(value));
        }
        return sb.append(postfix != null ? postfix : "").toString();
    }

    /** Pairs items at the same index, as many as the shorter side has. */
    public static List zip(Iterable items, Iterable other) {
        ArrayList result = new ArrayList();
        Iterator a = items.iterator();
        Iterator b = other.iterator();
        while (a.hasNext() && b.hasNext()) result.add(new Pair3(a.next(), b.next()));
        return result;
    }

    public static IndexedIterable withIndex(Iterable iterable) {
        return new IndexedIterable(iterable);
    }
}
