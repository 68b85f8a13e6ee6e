package unnamed;

/** Marks the no-argument function types. */
public interface NoArgFunction extends kotlin.Function {
}
