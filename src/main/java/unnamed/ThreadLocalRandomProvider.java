/*
 * Gives BaseRandomProvider the calling thread's ThreadLocalRandom, so each thread draws from its
 * own generator.
 */
package unnamed;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public final class ThreadLocalRandomProvider extends BaseRandomProvider {
    @Override
    public final Random getRandom() {
        ThreadLocalRandom threadLocalRandom = ThreadLocalRandom.current();
        PlayerUtils.requireNotNullNamed(threadLocalRandom, "current(...)");
        return threadLocalRandom;
    }
}
