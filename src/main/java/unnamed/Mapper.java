package unnamed;

/** Takes one value, as a callback or sink. */
public interface Mapper {
    void accept(Object value);
}
