package unnamed;

/** A function from one value to another. */
public interface EntryMapper {
    Object apply(Object value);
}
