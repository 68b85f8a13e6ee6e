package unnamed;

/** A value computed on first use. */
public interface LazyValue {
    Object getValue();
}
