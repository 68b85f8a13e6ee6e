/*
 * Exposes a single script-callable entry point bound to one RealThis instance and a mode code.
 * Each call is sent to one static method of NativeTypedArrayView chosen by mode. The script
 * context, scope, this object and arguments are passed through unchanged, with the stored RealThis
 * prepended, and that method's result is returned as is. Modes 0 to 28 each name their own target.
 */
package unnamed;

import org.mozilla.javascript.Callable;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.typedarrays.NativeTypedArrayView;

public final class FunctionDispatcher implements Callable {
    /**
     * Fixed at construction, so an instance always routes to the same target method.
     */
    public final int mode;
    /**
     * Handed as the first argument to whichever target method the mode selects.
     */
    public final NativeTypedArrayView.RealThis data;

    public FunctionDispatcher(NativeTypedArrayView.RealThis realThis, int mode) {
        this.mode = mode;
        this.data = realThis;
    }

    @Override // org.mozilla.javascript.Callable
    public final Object call(Context context, Scriptable scope, Scriptable thisObj, Object[] args) {
        // The target is chosen purely by number. For example, mode 3 calls s and mode 17 calls E.
        // No argument checking happens here; any validation is left to the target.
        switch (this.mode) {
            case 0:
                return NativeTypedArrayView.Q(this.data, context, scope, thisObj, args);
            case 1:
                return NativeTypedArrayView.v(this.data, context, scope, thisObj, args);
            case 2:
                return NativeTypedArrayView.w(this.data, context, scope, thisObj, args);
            case 3:
                return NativeTypedArrayView.s(this.data, context, scope, thisObj, args);
            case 4:
                return NativeTypedArrayView.z(this.data, context, scope, thisObj, args);
            case 5:
                return NativeTypedArrayView.t(this.data, context, scope, thisObj, args);
            case 6:
                return NativeTypedArrayView.k(this.data, context, scope, thisObj, args);
            case 7:
                return NativeTypedArrayView.h(this.data, context, scope, thisObj, args);
            case 8:
                return NativeTypedArrayView.I(this.data, context, scope, thisObj, args);
            case 9:
                return NativeTypedArrayView.M(this.data, context, scope, thisObj, args);
            case 10:
                return NativeTypedArrayView.D(this.data, context, scope, thisObj, args);
            case 11:
                return NativeTypedArrayView.A(this.data, context, scope, thisObj, args);
            case 12:
                return NativeTypedArrayView.m(this.data, context, scope, thisObj, args);
            case 13:
                return NativeTypedArrayView.H(this.data, context, scope, thisObj, args);
            case 14:
                return NativeTypedArrayView.i(this.data, context, scope, thisObj, args);
            case 15:
                return NativeTypedArrayView.N(this.data, context, scope, thisObj, args);
            case 16:
                return NativeTypedArrayView.p(this.data, context, scope, thisObj, args);
            case 17:
                return NativeTypedArrayView.E(this.data, context, scope, thisObj, args);
            case 18:
                return NativeTypedArrayView.u(this.data, context, scope, thisObj, args);
            case 19:
                return NativeTypedArrayView.o(this.data, context, scope, thisObj, args);
            case 20:
                return NativeTypedArrayView.F(this.data, context, scope, thisObj, args);
            case 21:
                return NativeTypedArrayView.q(this.data, context, scope, thisObj, args);
            case 22:
                return NativeTypedArrayView.y(this.data, context, scope, thisObj, args);
            case 23:
                return NativeTypedArrayView.j(this.data, context, scope, thisObj, args);
            case 24:
                return NativeTypedArrayView.K(this.data, context, scope, thisObj, args);
            case 25:
                return NativeTypedArrayView.R(this.data, context, scope, thisObj, args);
            case 26:
                return NativeTypedArrayView.L(this.data, context, scope, thisObj, args);
            case 27:
                return NativeTypedArrayView.G(this.data, context, scope, thisObj, args);
            case 28:
                return NativeTypedArrayView.O(this.data, context, scope, thisObj, args);
            // Every mode outside 0 to 28, including negative values and 29 or more, falls through
            // to C.
            default:
                return NativeTypedArrayView.C(this.data, context, scope, thisObj, args);
        }
    }
}
