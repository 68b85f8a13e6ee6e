package unnamed;

import java.util.List;

/** The rows of an action sheet, in the order its content shows them. */
public final class SheetModel {
    public final List items;

    public SheetModel(List items) {
        this.items = items;
    }
}
