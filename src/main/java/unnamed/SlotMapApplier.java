/*
 * Binds a slot map and two ints so that each call supplies only the remaining argument to
 * HashSlotMap.b, with the stored ints placed around it in their stored order.
 */
package unnamed;

import java.util.function.Function;

import org.mozilla.javascript.HashSlotMap;

public final class SlotMapApplier implements Function {
    public final Object slotMap;
    public final int first;
    public final int second;

    public SlotMapApplier(Object obj, int i, int i2) {
        this.slotMap = obj;
        this.first = i;
        this.second = i2;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        return HashSlotMap.b(this.first, this.slotMap, obj, this.second);
    }
}
