package unnamed;

import java.util.Set;
import java.util.UUID;

/**
 * A work request: its id, the work spec stored for it and its tags.
 */
public abstract class IdentifiedRecord {
    public final UUID id;
    public final Player2 workSpec;
    public final Set<String> tags;

    public IdentifiedRecord(UUID id, Player2 workSpec, Set<String> tags) {
        this.id = id;
        this.workSpec = workSpec;
        this.tags = tags;
    }
}
