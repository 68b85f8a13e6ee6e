package unnamed;

/** Turns one value into another. */
public interface Transform {
    Object apply(Object input);
}
