package unnamed;

import java.util.LinkedHashSet;
import java.util.UUID;

/**
 * IdentifiedRecord keyed by UUID that adds nothing of its own.
 */
public final class PeriodicRequest extends IdentifiedRecord {
    public PeriodicRequest(UUID uuid, Player2 workSpec, LinkedHashSet tags) {
        super(uuid, workSpec, tags);
    }
}
