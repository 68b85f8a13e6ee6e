/*
 * Static helpers over Kotlin collection functions. Several differently named methods all return
 * the same value: a collection's size, or 10 as a capacity hint for other iterables. The rest
 * build, copy, read or flatten lists.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

/** Capacity hints and small list builders. */
public final class ListUtils {
    private ListUtils() {
    }

    /** The size of a collection, or 10 for any other iterable. */
    public static int sizeOf(Iterable items) {
        // A Collection gives its size(); any other Iterable gives 10 without being iterated.
        return CollectionsKt.collectionSizeOrDefault(items, 10);
    }

    public static int collectionSize(Iterable items) {
        return sizeOf(items);
    }

    public static int capacityFor(Iterable items) {
        return sizeOf(items);
    }

    public static int sizeHint(Iterable items) {
        return sizeOf(items);
    }

    public static int size(Iterable items) {
        return sizeOf(items);
    }

    public static int sizeOrDefault(Iterable items) {
        return sizeOf(items);
    }

    public static int collectionSizeOrDefault(Iterable items) {
        return sizeOf(items);
    }

    public static List listOf(Object item) {
        return CollectionsKt.listOf(item);
    }

    public static List listOf(Object[] items) {
        // Arrays.asList semantics: a fixed-size view backed by the array, so writes to either show
        // in the other.
        return ArraysKt.asList(items);
    }

    public static Object firstOrNull(List items) {
        // Returns null for an empty list.
        return CollectionsKt.firstOrNull(items);
    }

    public static ArrayList copyList(Collection items) {
        return new ArrayList(items);
    }

    public static ArrayList flatten(Iterable lists) {
        ArrayList out = new ArrayList();
        // Each element must itself be an Iterable, or the cast throws ClassCastException; inner
        // items are appended in order.
        for (Object list : lists) CollectionsKt.addAll(out, (Iterable) list);
        return out;
    }
}
