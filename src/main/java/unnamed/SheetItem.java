package unnamed;

/** A row that an action sheet offers to pick. */
public interface SheetItem {
}
