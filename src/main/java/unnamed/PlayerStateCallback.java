/*
 * Transformer for a SheetController whose action depends on index. Index 0 takes an Integer
 * position, stores the matching model item as selected and calls update. Any other index casts its
 * argument to Boolean and then calls update. Both paths return Unit2.INSTANCE.
 */
package unnamed;

public final class PlayerStateCallback implements Transformer {
    public final int index;
    public final SheetController owner;

    public PlayerStateCallback(SheetController owner, int i) {
        this.index = i;
        this.owner = owner;
    }

    @Override
    public final Object transform(Object param) {
        int i = this.index;
        SheetController sheetController = this.owner;
        switch (i) {
            case 0:
                // A non-Integer argument throws ClassCastException, and an out-of-range position
                // fails in the list lookup.
                int idx = (Integer) param;
                sheetController.selected = (SheetItem) sheetController.model.items.get(idx);
                sheetController.update();
                return Unit2.INSTANCE;
            default:
                ((Boolean) param).getClass();
                sheetController.update();
                return Unit2.INSTANCE;
        }
    }
}
