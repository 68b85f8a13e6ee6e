package unnamed;

/** Data that names its kind by a numeric tag. */
public interface TypedData {
    int getType();
}
