package unnamed;

import java.util.LinkedHashSet;
import java.util.UUID;

/**
 * Adds nothing to the base class; every argument goes straight to its constructor.
 */
public final class OneTimeRequest extends IdentifiedRecord {
    public OneTimeRequest(UUID uuid, Player2 workSpec, LinkedHashSet tags) {
        super(uuid, workSpec, tags);
    }
}
