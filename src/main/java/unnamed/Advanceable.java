package unnamed;

/** Steps through a sequence; next returns whether a current element exists after the step. */
public interface Advanceable {
    boolean next();
}
