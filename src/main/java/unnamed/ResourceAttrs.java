/*
 * Holds a fixed array of twelve attribute resource IDs as one public constant.
 */
package unnamed;

public abstract class ResourceAttrs {
    public static final int[] ATTRS = {
            16842948, 16842987, 16842993,
            2130837516, 2130837517, 2130837518,
            2130837519, 2130837520, 2130837541,
            2130837557, 2130837577, 2130837578
    };
}
