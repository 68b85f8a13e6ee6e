/*
 * Matches a character equal to either of two stored characters; toString describes the matcher
 * with both characters escaped.
 */
package unnamed;

public final class AnyOfCharMatcher extends CharPredicate {
  public final char first;
  public final char second;

  public AnyOfCharMatcher(char first, char second) {
    this.first = first;
    this.second = second;
  }

  @Override
  public final boolean matches(char c) {
    return c == first || c == second;
  }

  @Override
  public final String toString() {
    return "CharMatcher.anyOf(\"" + CharEscapers.escape(first) + CharEscapers.escape(second) + "\")";
  }
}
