package unnamed;

/** Emptiness checks of a page's keys. */
public final class PageUtils {
    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    public static boolean isEmptyValue(String value) {
        return isEmpty(value);
    }
}
