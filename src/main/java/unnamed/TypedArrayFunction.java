/*
 * Rhino Callable that forwards a call, with the stored realThis, to NativeTypedArrayView.r when
 * arrayType is 0 and to NativeTypedArrayView.B for any other value.
 */
package unnamed;

import org.mozilla.javascript.Callable;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.typedarrays.NativeTypedArrayView;

public final class TypedArrayFunction implements Callable {
    public final int arrayType;
    public final NativeTypedArrayView.RealThis realThis;

    public TypedArrayFunction(NativeTypedArrayView.RealThis realThis, int arrayType) {
        this.arrayType = arrayType;
        this.realThis = realThis;
    }

    @Override
    public final Object call(Context cx, Scriptable scope, Scriptable realThis, Object[] args) {
        // The stored realThis is passed first; the call's context, scope, receiver and arguments
        // follow unchanged.
        switch (this.arrayType) {
            case 0:
                return NativeTypedArrayView.r(this.realThis, cx, scope, realThis, args);
        }
        return NativeTypedArrayView.B(this.realThis, cx, scope, realThis, args);
    }
}
