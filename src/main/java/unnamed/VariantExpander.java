package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class VariantExpander {
    /** The variants of the rows that have none yet. */
    public static List expand(List rows, VariantMapper mapper) {
        List variants = new ArrayList();
        for (Object row : rows) {
            if (((Choice) row).variantUrl == null) variants.add(mapper.map((Choice) row));
        }
        return variants;
    }
}
