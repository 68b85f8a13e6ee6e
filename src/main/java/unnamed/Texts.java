/*
 * Joins text and numbers; withPrefix(5, "id") returns "id5", prefix first.
 */
package unnamed;

/**
 * String building helpers.
 */
public final class Texts {
    private Texts() {
    }

    public static String withPrefix(int value, String prefix) {
        return prefix + value;
    }
}
