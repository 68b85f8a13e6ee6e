/*
 * Wraps a Rhino SlotMap.SlotComputer, together with a key and an index, as a two-argument
 * BiFunction. apply casts its second argument to Slot and forwards it, along with the stored
 * computer, key, index and the key it was called with, to HashSlotMap.c.
 */
package unnamed;

import java.util.function.BiFunction;

import org.mozilla.javascript.HashSlotMap;
import org.mozilla.javascript.Slot;
import org.mozilla.javascript.SlotMap;

public final class SlotComputeAdapter implements BiFunction {

    public final int index;

    public final SlotMap.SlotComputer computer;

    public final Object key;

    public SlotComputeAdapter(Object key, int index, SlotMap.SlotComputer computer) {
        this.computer = computer;
        this.key = key;
        this.index = index;
    }

    @Override
    public Object apply(Object key, Object value) {
        SlotMap.SlotComputer localComputer = this.computer;
        Object localKey = this.key;
        int localIndex = this.index;
        Slot slot = (Slot) value;
        return HashSlotMap.c(localComputer, localKey, localIndex, key, slot);
    }
}
