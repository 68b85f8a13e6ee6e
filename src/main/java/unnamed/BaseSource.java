/*
 * Inverts a character matcher: matches answers the opposite of original, and negating again
 * returns original itself instead of wrapping twice.
 */
package unnamed;

/** Matches every character that the wrapped matcher does not. */
public abstract class BaseSource extends CharPredicate {
    public final CharMatcherBase original;

    public BaseSource(CharMatcherBase original) {
        this.original = original;
    }

    @Override
    public boolean matches(char c) {
        return !original.matches(c);
    }

    @Override
    public CharMatcherBase negate() {
        return original;
    }

    @Override
    public String toString() {
        return original + ".negate()";
    }
}
