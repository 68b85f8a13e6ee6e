package unnamed;

import java.util.concurrent.atomic.AtomicLong;

/** Source of the ids that tell loads apart. */
public final class Counters {
    public static final AtomicLong nextLoadId = new AtomicLong();
}
