package unnamed;

import java.util.List;
import java.util.Set;

import kotlin.collections.ArraysKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function1;

/** Lists and sets made from arrays, as Kotlin's collection functions make them. */
public final class CollectionUtils2 {
    private CollectionUtils2() {
    }

    /** A fixed-size list view of the elements. */
    public static List listOf(Object... elements) {
        return ArraysKt.asList(elements);
    }

    public static List asList(Object[] elements) {
        return ArraysKt.asList(elements);
    }

    public static List asListOf(Object[] elements) {
        return ArraysKt.asList(elements);
    }

    public static List listOfArray(Object[] elements) {
        return ArraysKt.asList(elements);
    }

    /** A copy of the elements, in their order. */
    public static List toList(Object[] elements) {
        return ArraysKt.toList(elements);
    }

    /** The distinct elements in their first order. */
    public static Set setOf(Object[] elements) {
        return SetsKt.setOf(elements);
    }

    /** Each byte as the transform writes it, with nothing between them. */
    public static String joinToString(byte[] bytes, Function1 transform) {
        StringBuilder out = new StringBuilder();
        for (byte b : bytes) {
            out.append((CharSequence) transform.invoke(b));
        }
        return out.toString();
    }
}
