/*
 * Adapts a Policy check to the Predicate interface, with kind choosing the check: kind 0 calls
 * matches with the stored Key3 context and a Key3 candidate, and every other kind calls test with
 * a Cursor2 candidate.
 */
package unnamed;

import java.util.function.Predicate;

public final class ComparisonPredicate implements Predicate {
    public final int kind;
    public final Policy checker;
    public final Key3 context;

    public ComparisonPredicate(Policy policy, Key3 key, int i) {
        this.kind = i;
        this.checker = policy;
        this.context = key;
    }

    @Override
    public final boolean test(Object obj) {
        boolean matchesCursor;
        switch (this.kind) {
            case 0:
                matchesCursor = this.checker.matches(this.context, (Key3) obj);
                break;
            default:
                // Every non-zero kind lands here, so passing an object that is not a Cursor2
                // throws ClassCastException.
                matchesCursor = this.checker.test(this.context, (Cursor2) obj);
                break;
        }
        return matchesCursor;
    }
}
