/*
 * Holds a BigDecimal value together with a separately stored int scale.
 */
package unnamed;

import java.math.BigDecimal;

public final class ScaledDecimal {

    public final BigDecimal value;

    public final int scale;

    public ScaledDecimal(BigDecimal value, int scale) {
        this.value = value;
        this.scale = scale;
    }
}
