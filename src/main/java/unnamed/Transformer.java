package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * Maps one element to another, with both input and output untyped. It is a Kotlin one-argument
 * function too, so it can be passed where Kotlin code takes a function.
 */
public interface Transformer extends Sizable, Function1 {
    Object transform(Object element);

    @Override
    default Object invoke(Object element) {
        return transform(element);
    }
}
