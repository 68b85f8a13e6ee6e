package unnamed;

/** The one value of a call that returns nothing. */
public final class Unit2 {
    public static final Unit2 INSTANCE = new Unit2();
    public static final Unit2 a = INSTANCE;
    public static final Unit2 VALUE = INSTANCE;

    private Unit2() {
    }

    @Override
    public String toString() {
        return "kotlin.Unit";
    }
}
