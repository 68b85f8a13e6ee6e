package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * A function of one argument; a Kotlin one-argument function too, so Kotlin code can take it.
 */
public interface fd0 extends Function1 {
    Object b(Object value);

    @Override
    default Object invoke(Object value) {
        return b(value);
    }
}
