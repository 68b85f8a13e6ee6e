/*
 * Forwards a call to a remote controller, sending the caller of the listener's host along with the
 * given number and the stored code and flags.
 */
package unnamed;

import android.os.RemoteException;

public final class RemoteCallDispatcher implements Bindable
{
    public final int mode;
    public final SurfaceCallbacks eventListener;
    public final int egressCode;
    public final int flags;
    
    public RemoteCallDispatcher(final SurfaceCallbacks listener, final int code, final int flags, final int n) {
        this.mode = n;
        this.eventListener = listener;
        this.egressCode = code;
        this.flags = flags;
    }
    
    @Override
    public final void dispatch(final RemoteController remoteController, final int n) throws RemoteException {
        // Both branches send the same arguments, and a RemoteException from send propagates to the
        // caller.
        switch (this.mode) {
            case 0: {
                remoteController.send(this.eventListener.host.caller, n, this.egressCode, this.flags);
                return;
            }
            default: {
                remoteController.send(this.eventListener.host.caller, n, this.egressCode, this.flags);
                return;
            }
        }
    }
}
