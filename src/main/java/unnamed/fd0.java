package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * A function of one argument (the same type as Transformer under its shrunk name).
 */
public interface fd0 extends Transformer {
    Object b(Object value);

    @Override
    default Object transform(Object value) {
        return b(value);
    }
}
