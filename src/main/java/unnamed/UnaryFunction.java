package unnamed;

/**
 * A function of one argument (the same type as Transformer under its shrunk name); a Kotlin
 * one-argument function too, so Kotlin code can take it.
 */
public interface UnaryFunction extends Transformer {
    Object b(Object value);

    @Override
    default Object transform(Object value) {
        return b(value);
    }
}
