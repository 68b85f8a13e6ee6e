package unnamed;

/** A value handed to a producer scope. */
public interface ProducedValue {
}
