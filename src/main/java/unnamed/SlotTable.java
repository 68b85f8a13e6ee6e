/*
 * Pairs fixed-size object slots with ThreadContextElement entries, both arrays sized at
 * construction, plus an index counter and the owning coroutine context.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.ThreadContextElement;

public final class SlotTable {
    public int index;
    public final CoroutineContext owner;
    public final Object[] slots;
    public final ThreadContextElement[] values;

    public SlotTable(int i, CoroutineContext context) {
        this.owner = context;
        this.slots = new Object[i];
        this.values = new ThreadContextElement[i];
    }
}
