/*
 * Static pass-throughs to Kotlin's collection helpers and to CollectionUtils.joinToString; no
 * method adds logic of its own.
 */
package unnamed;

import java.util.Collection;

import kotlin.collections.CollectionsKt;

public final class IterableUtils {
    private IterableUtils() {
    }

    /**
     * The iterable's size when it is a Collection, otherwise 10 as a capacity guess; sizeOrDefault
     * below returns the same value.
     */
    public static int collectionSizeOrDefault(Iterable items) {
        return CollectionsKt.collectionSizeOrDefault(items, 10);
    }

    public static int sizeOrDefault(Iterable items) {
        return CollectionsKt.collectionSizeOrDefault(items, 10);
    }

    /**
     * Returns true only when the target changed.
     */
    public static boolean addAll(Collection target, Iterable items) {
        return CollectionsKt.addAll(target, items);
    }

    public static String joinToString(Iterable items, CharSequence separator, CharSequence prefix, CharSequence postfix, Transformer transform, int flags) {
        return CollectionUtils.joinToString(items, separator, prefix, postfix, transform, flags);
    }
}
