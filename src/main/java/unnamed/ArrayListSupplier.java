package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

public final class ArrayListSupplier implements Supplier, Serializable {

    public final int expectedValuesPerKey;

    /**
     * Each get() returns a new list presized for two values; the count is validated once here.
     */
    public ArrayListSupplier() {
        int expectedValuesPerKey = 2;
        BaseTag.checkNonnegative(expectedValuesPerKey, "expectedValuesPerKey");
        this.expectedValuesPerKey = expectedValuesPerKey;
    }

    @Override
    public final Object get() {
        return new ArrayList(this.expectedValuesPerKey);
    }
}
