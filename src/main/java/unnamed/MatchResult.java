package unnamed;

import java.util.List;

/** One match of a RegexPattern; the accessors stand under the several names callers use. */
public interface MatchResult {
    /** The matched text. */
    String value();

    String getValue();

    /** Indices of the matched text, end inclusive. */
    ClosedIntRange range();

    ClosedIntRange getRange();

    /** Group texts, group 0 being the whole match. */
    List groups();

    List getGroups();

    List groupValues();

    List getGroupValues();

    List a();

    /** The next match after this one in the same input, or null. */
    MatchResult next();
}
