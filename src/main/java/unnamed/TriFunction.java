package unnamed;

import kotlin.jvm.functions.Function3;

/** A three-argument function, usable wherever Kotlin takes one. */
public interface TriFunction extends Function3 {
}
