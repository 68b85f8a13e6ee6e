/*
 * Rhino Callable that binds a scope, a callable and a value, then forwards each call to a static
 * NativePromise helper chosen by kind. Kind 0 goes to NativePromise.h and every other kind goes to
 * NativePromise.y. Both helpers receive the three bound values followed by the call's context,
 * scope, this object and arguments.
 */
package unnamed;

import org.mozilla.javascript.Callable;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativePromise;
import org.mozilla.javascript.Scriptable;

public final class PromiseCallable implements Callable {
    /** Selects which {@link NativePromise} handler {@link #call} forwards to. */
    public final int kind;
    public final Scriptable scope;
    public final Object promise;
    public final Callable reject;

    /**
     * The parameters arrive in a different order from the fields: the value argument becomes
     * promise and the callable becomes reject.
     */
    public PromiseCallable(Scriptable scriptable, Callable callable, Object value, int kind) {
        this.kind = kind;
        this.scope = scriptable;
        this.reject = callable;
        this.promise = value;
    }

    @Override
    public final Object call(Context context, Scriptable scriptable, Scriptable thisObj, Object[] args) {
        switch (this.kind) {
            case 0: {
                Scriptable scope = this.scope;
                Callable callable = this.reject;
                Object value = this.promise;
                return NativePromise.h(scope, callable, value, context, scriptable, thisObj, args);
            }
            default: {
                Scriptable scope = this.scope;
                Callable callable = this.reject;
                Object value = this.promise;
                return NativePromise.y(scope, callable, value, context, scriptable, thisObj, args);
            }
        }
    }
}
