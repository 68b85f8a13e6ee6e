/*
 * Routes each submitted Runnable to a target object picked by the integer kind fixed at
 * construction. Kinds 0 to 5 each expect a specific target type, and any other value treats the
 * target as a ServiceBinder. The target is cast on every execute call, so a target whose type does
 * not fit the kind fails there with ClassCastException.
 */
package unnamed;

import android.os.Handler;

import java.util.concurrent.Executor;

public final class DispatchingExecutor
implements Executor {
    public final int kind;
    public final Object target;

    public DispatchingExecutor(Object object, int n) {
        this.kind = n;
        this.target = object;
    }

    @Override
    public final void execute(Runnable runnable) {
        switch (this.kind) {
            default: {
                ((ServiceBinder)this.target).dispatch(runnable);
                break;
            }
            case 5: {
                ((EventHost)this.target).post(runnable);
                break;
            }
            case 4: {
                // Kinds 2 to 4 pass the target's handler field to Util.postOrRun instead of
                // calling a method on the target itself.
                Util.postOrRun(((ControllerHost)this.target).handler, runnable);
                break;
            }
            case 3: {
                Util.postOrRun(((MediaSessionImpl)this.target).handler, runnable);
                break;
            }
            case 2: {
                Util.postOrRun(((HandlerWrapper)this.target).handler, runnable);
                break;
            }
            case 1: {
                ((MessageDispatcher)this.target).post(runnable);
                break;
            }
            case 0: {
                ((Handler)this.target).post(runnable);
            }
        }
    }
}
