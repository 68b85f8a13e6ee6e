package unnamed;

import java.util.function.Predicate;

/** Stream filters of the JSON readers, one per kind. */
public final class ResponseFilter implements Predicate {
    public final int kind;

    public ResponseFilter(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean test(Object item) {
        switch (this.kind) {
            case 5:
                // Array entries that are objects; others carry no image.
                return item instanceof PlayerResponse;
            default:
                throw new IllegalStateException("kind " + this.kind);
        }
    }
}
