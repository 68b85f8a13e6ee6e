package unnamed;

/** Marks the no-argument function types. */
public interface pd0 extends kotlin.Function {
}
