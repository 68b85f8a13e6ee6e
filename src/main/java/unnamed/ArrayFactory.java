/*
 * Each getValue2 call returns a new ConstraintFailure array, sized to the templates array, with
 * every slot null.
 */
package unnamed;

import kotlinx.coroutines.flow.FlowCollector;

public final class ArrayFactory implements ValueProvider {
    public final FlowCollector[] templates;

    public ArrayFactory(FlowCollector[] flowCollectorArray) {
        this.templates = flowCollectorArray;
    }

    @Override
    public final Object getValue2() {
        return new ConstraintFailure[this.templates.length];
    }
}
