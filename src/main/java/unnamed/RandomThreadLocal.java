package unnamed;

import java.util.Random;

/** Gives each thread its own Random, made on the thread's first get. */
public final class RandomThreadLocal extends ThreadLocal {
    @Override
    protected Object initialValue() {
        return new Random();
    }
}
