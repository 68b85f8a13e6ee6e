/*
 * Holds a shared one-element int array of attribute ids.
 */
package unnamed;

public abstract class StyleAttributes {
    public static final int[] attributeIds = {2130837556};
}
