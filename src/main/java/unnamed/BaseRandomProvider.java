package unnamed;

import java.util.Random;

/**
 * A Kotlin Random drawing its bits from the java.util.Random that getRandom hands out.
 */
public abstract class BaseRandomProvider extends kotlin.random.Random {
    public abstract Random getRandom();

    @Override
    public int nextBits(int bitCount) {
        // The top bitCount bits of one int; no bits at all for a count of 0.
        return (getRandom().nextInt() >>> (32 - bitCount)) & (-bitCount >> 31);
    }
}
