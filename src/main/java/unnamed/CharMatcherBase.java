package unnamed;

/** A test on single characters; apply takes a boxed Character. */
public abstract class CharMatcherBase {
    public abstract boolean matches(char c);

    public abstract boolean apply(Object character);

    public abstract CharMatcherBase negate();
}
