/*
 * Returns the Random held by randomHolder, checking that get returned non-null before casting it.
 */
package unnamed;

import java.util.Random;

public final class RandomProvider extends BaseRandomProvider {
    public final RandomThreadLocal randomHolder = new RandomThreadLocal();

    @Override
    public final Random getRandom() {
        Object obj = this.randomHolder.get();
        PlayerUtils.requireNotNullNamed(obj, "get(...)");
        return (Random) obj;
    }
}
