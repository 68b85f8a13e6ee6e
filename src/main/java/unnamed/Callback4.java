package unnamed;

/**
 * A function from a future's value to the result of a step chained after it.
 */
public interface Callback4 {
    Object apply(Object input) throws Exception;
}
