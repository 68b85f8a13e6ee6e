package unnamed;

/** What an action sheet's pick applies to. */
public interface SheetArg {
}
