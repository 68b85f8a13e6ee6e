package unnamed;

import java.util.LinkedHashSet;
import java.util.UUID;

/**
 * Builds a work request for a worker class: kind 1 a periodic one, any other kind a one-time one.
 * The spec can be set up through workSpec before build.
 */
public final class WorkRequestBuilder {
    public final int kind;
    public final UUID id = UUID.randomUUID();
    public final Player2 workSpec;
    public final LinkedHashSet<String> tags = new LinkedHashSet<>();

    public WorkRequestBuilder(Class<?> workerClass, int kind) {
        this.kind = kind;
        this.workSpec = new Player2(id.toString(), workerClass.getName());
        tags.add(workerClass.getName());
    }

    public final IdentifiedRecord build() {
        return kind == 1 ? new PeriodicRequest(id, workSpec, tags) : new OneTimeRequest(id, workSpec, tags);
    }
}
