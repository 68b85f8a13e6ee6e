/*
 * Presents the groups of a regex match as a read-only list of strings, reading each group from the
 * underlying Java matcher on demand.
 */
package unnamed;

public final class MatchGroupList extends ReadOnlyList implements MatchGroups
{
    public final RegexMatch matcher;
    
    public MatchGroupList(final RegexMatch matcher) {
        super(0);
        this.matcher = matcher;
    }
    
    @Override
    public final int size2() {
        // Group 0 is the whole match, so a pattern with two groups gives size 3.
        return this.matcher.javaMatcher.groupCount() + 1;
    }
    
    @Override
    public final boolean contains(final Object o) {
        boolean b = false;
        if (o instanceof String) {
            b = super.contains((String)o);
        }
        return b;
    }
    
    @Override
    public final Object get(final int n) {
        final String group = this.matcher.javaMatcher.group(n);
        String result;
        // A group that took no part in the match yields an empty string instead of null.
        if ((result = group) == null) {
            result = "";
        }
        return result;
    }
    
    @Override
    public final int indexOf(final Object o) {
        if (o instanceof String) {
            return super.indexOf((String)o);
        }
        return -1;
    }
    
    @Override
    public final int lastIndexOf(final Object o) {
        if (o instanceof String) {
            return super.lastIndexOf((String)o);
        }
        return -1;
    }
}
