package unnamed;

/** An action picked on an action sheet. */
public interface SheetAction {
}
