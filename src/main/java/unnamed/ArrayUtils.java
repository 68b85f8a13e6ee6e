package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;

/** List and set builders over arrays, and the index overflow errors. */
public final class ArrayUtils {
    private ArrayUtils() {
    }

    public static Set setOf(Object[] items) {
        return SetsKt.setOf(items);
    }

    public static Set asSet(Object[] items) {
        return SetsKt.setOf(items);
    }

    public static Set toSet(Object[] items) {
        return ArraysKt.toSet(items);
    }

    public static List listOf(Object... items) {
        return ArraysKt.asList(items);
    }

    /** The non-null items of the array (a Yandex page state may lack one of its two clip lists). */
    public static List asList(Object[] items) {
        return ArraysKt.filterNotNull(items);
    }

    /** An empty list for null, else a list of the one item. */
    public static List listOfNullable(Object item) {
        return CollectionsKt.listOfNotNull(item);
    }

    public static List singletonOrEmpty(Object item) {
        return CollectionsKt.listOfNotNull(item);
    }

    /** The non-null items of the array. */
    public static List listOfNotNull(Object[] items) {
        return ArraysKt.filterNotNull(items);
    }

    public static List nonNullList(Object[] items) {
        return ArraysKt.filterNotNull(items);
    }

    public static void throwIndexOverflow() {
        CollectionsKt.throwIndexOverflow();
    }

    public static void throwCountOverflow() {
        CollectionsKt.throwCountOverflow();
    }

    public static List toList(Object[] items) {
        return ArraysKt.toList(items);
    }

    public static ArrayList mutableListOf(Object[] items) {
        return new ArrayList(ArraysKt.asList(items));
    }
}
