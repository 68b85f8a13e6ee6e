package unnamed;

/** Turns one item of a list into its result. */
public interface PageSource {
    Object parse(Object item);
}
