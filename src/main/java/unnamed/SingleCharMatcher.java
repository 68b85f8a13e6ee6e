/*
 * Character predicate that tests equality or inequality with one stored character, chosen by h.
 * negate builds a new matcher with the opposite mode, and toString prints the is or isNot form
 * with the character escaped.
 */
package unnamed;

public final class SingleCharMatcher extends CharPredicate {
    // 0 matches only the character, any other value matches everything but it
    public final int h;
    public final char i;

    public SingleCharMatcher(char ch, int mode) {
        this.h = mode;
        this.i = ch;
    }

    @Override
    public final boolean matches(char c) {
        switch (this.h) {
            case 0:
                return c == this.i;
            default:
                return c != this.i;
        }
    }

    @Override
    public final CharMatcherBase negate() {
        // Any mode other than 0 negates to mode 0, so a matcher built with mode 5 negates to a
        // plain equality test.
        return this.h == 0
                ? new SingleCharMatcher(this.i, 1)
                : new SingleCharMatcher(this.i, 0);
    }

    @Override
    public final String toString() {
        switch (this.h) {
            case 0:
                return "CharMatcher.is('" + CharEscapers.escape(this.i) + "')";
            default:
                return "CharMatcher.isNot('" + CharEscapers.escape(this.i) + "')";
        }
    }
}
