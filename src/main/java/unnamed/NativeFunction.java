/*
 * Rhino Callable that routes each call by its fuck value: 0 goes to NativeSymbol.k, and any other
 * value goes to ScriptRuntimeES6.a. Each target gets the context, both Scriptable arguments and
 * the argument array, and its result is returned unchanged.
 */
package unnamed;

import org.mozilla.javascript.Callable;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeSymbol;
import org.mozilla.javascript.ScriptRuntimeES6;
import org.mozilla.javascript.Scriptable;

public final class NativeFunction implements Callable
{
    public final int fuck;
    
    public NativeFunction(final int fuck) {
        this.fuck = fuck;
    }
    
    @Override
    public final Object call(final Context context, final Scriptable scriptable, final Scriptable scriptable2, final Object[] array) {
        switch (this.fuck) {
            default: {
                return ScriptRuntimeES6.a(context, scriptable, scriptable2, array);
            }
            case 0: {
                return NativeSymbol.k(context, scriptable, scriptable2, array);
            }
        }
    }
}
