package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

public final class ArrayListSupplier implements e12, Serializable {

    public final int expectedValuesPerKey;

    /**
     * Each get() returns a new list presized for two values; be1.e validates the count once here.
     */
    public ArrayListSupplier() {
        int expectedValuesPerKey = 2;
        be1.e(expectedValuesPerKey, "expectedValuesPerKey");
        this.expectedValuesPerKey = expectedValuesPerKey;
    }

    @Override
    public final Object get() {
        return new ArrayList(this.expectedValuesPerKey);
    }
}
