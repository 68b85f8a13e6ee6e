/*
 * Three shared BaseTag instances, each built once in the static block with the value 3. As
 * separate objects, they differ only by identity.
 */
package unnamed;

public final class PriorityConstant extends BaseTag {
    public static final PriorityConstant LEVEL_ONE;
    public static final PriorityConstant LEVEL_TWO;
    public static final PriorityConstant LEVEL_THREE;

    static {
        PriorityConstant constant;
        PriorityConstant constant2;
        PriorityConstant constant3;
        constant = new PriorityConstant(3);
        LEVEL_ONE = constant;
        constant2 = new PriorityConstant(3);
        LEVEL_TWO = constant2;
        constant3 = new PriorityConstant(3);
        LEVEL_THREE = constant3;
    }

    public PriorityConstant(int v) {
        super(v);
    }
}
