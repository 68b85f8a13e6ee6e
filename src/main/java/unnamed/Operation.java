package unnamed;

import kotlin.jvm.functions.Function2;

/** A two-argument function (Kotlin's Function2 as the app's lambdas implement it). */
public interface Operation extends Function2 {
    Object invoke(Object first, Object second);
}
