package unnamed;

import kotlin.jvm.functions.Function1;

/**
<<<<<<< HEAD
 * A function of one argument (the same type as Transformer under its shrunk name).
 */
public interface fd0 extends Transformer {
    Object b(Object value);

    @Override
    default Object transform(Object value) {
=======
 * A function of one argument; a Kotlin one-argument function too, so Kotlin code can take it.
 */
public interface fd0 extends Function1 {
    Object b(Object value);

    @Override
    default Object invoke(Object value) {
>>>>>>> main
        return b(value);
    }
}
