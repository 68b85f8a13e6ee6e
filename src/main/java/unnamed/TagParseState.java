/*
 * Holds parse progress: a token list, a position starting at 0, a line number, and shared colon
 * and star matchers.
 */
package unnamed;

import java.util.ArrayList;

public final class TagParseState {
    public static final Config colonMatcher = Config.of(
            ':');
    public static final Config starMatcher = Config.of(
            '*');
    public final ArrayList tokens = new ArrayList();
    public int position = 0;
    public int lineNumber;
}
