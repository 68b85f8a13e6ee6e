/*
 * Treats a null response array the same as an empty one.
 */
package unnamed;

public final class TextChecks {
    public static boolean isEmptyArray(ResponseArray array) {
        return array == null || array.isEmpty();
    }
}
