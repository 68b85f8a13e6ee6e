/*
 * One regex match over input, read from a live Matcher; next starts a fresh matcher on the same
 * pattern and input to find the following match.
 */
package unnamed;

import java.util.List;
import java.util.regex.Matcher;

/** A match backed by a java.util.regex Matcher over input. */
public final class RegexMatch implements MatchResult {
    /**
     * Start, end and group are read from this matcher on each call, so they hold only while it
     * still sits on this match.
     */
    public final Matcher javaMatcher;
    public final CharSequence input;

    public RegexMatch(Matcher javaMatcher, CharSequence input) {
        this.javaMatcher = javaMatcher;
        this.input = input;
    }

    @Override
    public String value() {
        return javaMatcher.group();
    }

    @Override
    public String getValue() {
        return value();
    }

    @Override
    public ClosedIntRange range() {
        return MathUtils.until(javaMatcher.start(), javaMatcher.end());
    }

    @Override
    public ClosedIntRange getRange() {
        return range();
    }

    @Override
    public List groups() {
        return new MatchGroupList(this);
    }

    @Override
    public List getGroups() {
        return groups();
    }

    @Override
    public List groupValues() {
        return groups();
    }

    @Override
    public List getGroupValues() {
        return groups();
    }

    @Override
    public List a() {
        return groups();
    }

    /** An empty match moves one character on so the search cannot stall. */
    @Override
    public MatchResult next() {
        // An empty match at 5..5 continues from 6, and a match at 2..5 continues from 5; past the
        // end of input there is no next match.
        int next = javaMatcher.end() + (javaMatcher.end() == javaMatcher.start() ? 1 : 0);
        if (next > input.length()) return null;
        Matcher matcher = javaMatcher.pattern().matcher(input);
        return RegexPattern.find(matcher, next, input);
    }
}
