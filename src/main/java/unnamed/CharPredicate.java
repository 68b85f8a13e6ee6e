/*
 * Char matcher that adapts boxed Character input to matches(char), and negates by wrapping itself
 * in a WrappedSource.
 */
package unnamed;

public abstract class CharPredicate extends CharMatcherBase {
    @Override
    public final boolean apply(Object character) {
        return matches(((Character) character).charValue());
    }

    @Override
    public CharMatcherBase negate() {
        return new WrappedSource(this);
    }
}
