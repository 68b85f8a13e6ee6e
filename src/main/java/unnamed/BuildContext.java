package unnamed;

import kotlin.coroutines.CoroutineContext;

/** Fold step of a context sum: kind 1 adds one element to the context built so far. */
public final class BuildContext implements Operation {
    public final int kind;

    public BuildContext(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object acc, Object element) {
        // An element folds just once over itself, so Kotlin's sum does this one step.
        return ((CoroutineContext) acc).plus((CoroutineContext) element);
    }
}
