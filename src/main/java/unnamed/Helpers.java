/*
 * Static wrappers that add each item of an Iterable to a Collection through Kotlin's
 * CollectionsKt.addAll, returning whether the collection changed.
 */
package unnamed;

import java.util.Collection;

import kotlin.collections.CollectionsKt;

public final class Helpers {
    private Helpers() {
    }

    public static boolean addAll(Collection target, Iterable items) {
        return CollectionsKt.addAll(target, items);
    }

    public static boolean appendAll(Collection target, Iterable items) {
        return CollectionsKt.addAll(target, items);
    }
}
