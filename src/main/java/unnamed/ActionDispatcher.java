/*
 * Routes a call to one of the controller's methods, chosen by an integer kind that is fixed at
 * construction. Every branch passes the holder's c value and the caller's argument. apply hands
 * the holder's y value to a scrub listener.
 */
package unnamed;

import android.os.RemoteException;

public final class ActionDispatcher implements ActionSink, Bindable {

    /**
     * Values 2 through 15 each have their own branch in dispatch. Every matched case returns, so
     * any other value, for example 0 or 1, ends at the B call.
     */
    public final int kind;
    public final ItemHolder holder;

    public ActionDispatcher(ItemHolder holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public void dispatch(ControllerCallback controller, int arg) throws RemoteException {
        switch (kind) {
            case 2:
                controller.X(holder.c, arg);
                return;
            case 3:
                controller.q(holder.c, arg);
                return;
            case 4:
                controller.t(holder.c, arg);
                return;
            case 5:
                controller.g0(holder.c, arg);
                return;
            case 6:
                controller.a0(holder.c, arg);
                return;
            case 7:
                controller.l0(holder.c, arg);
                return;
            case 8:
                controller.l(holder.c, arg);
                return;
            case 9:
                controller.g(holder.c, arg);
                return;
            case 10:
                controller.T(holder.c, arg);
                return;
            case 11:
                controller.z(holder.c, arg);
                return;
            case 12:
                controller.j0(holder.c, arg);
                return;
            case 13:
                controller.x(holder.c, arg);
                return;
            case 14: {
                MediaItemInfo c = holder.c;
                // Holders below version 6 only get the call with an extra float argument
                if (holder.p() >= 6) {
                    // For example, p() returning 6 takes this two-argument call, while 5 takes the
                    // R branch with 0f.
                    controller.n(c, arg);
                } else {
                    controller.R(c, arg, 0f);
                }
                return;
            }
            case 15:
                controller.P(holder.c, arg);
                return;
        }
        // Reached only for kinds outside 2..15, because each case above returns before this line.
        controller.B(holder.c, arg);
    }

    @Override
    public void apply(Object target) {
        // The cast throws ClassCastException if target is not an OnScrubListener. Both switch
        // branches make the same call, so the outcome does not depend on kind.
        OnScrubListener listener = (OnScrubListener) target;
        switch (kind) {
            case 0:
                listener.F(holder.y);
                break;
            default:
                listener.F(holder.y);
                break;
        }
    }
}
