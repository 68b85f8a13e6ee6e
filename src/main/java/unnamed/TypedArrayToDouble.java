package unnamed;

import java.util.function.ToDoubleFunction;

import org.mozilla.javascript.typedarrays.NativeTypedArrayView;

public final class TypedArrayToDouble implements ToDoubleFunction {
    @Override
    public final double applyAsDouble(Object array) {
        return NativeTypedArrayView.J(array);
    }
}
