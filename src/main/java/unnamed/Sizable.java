package unnamed;

/** Marks the function types. */
public interface Sizable extends kotlin.Function {
}
