/*
 * Replays a two-int command to a ControllerCallback, using kind to pick the pair, range or value
 * command; kinds other than 0 and 1 all send the value command. Each call passes target.sessionId,
 * the caller's session, then index and value, and lets RemoteException propagate.
 */
package unnamed;

import android.os.RemoteException;

public final class RemoteCallAction implements Bindable {
    public final int kind;
    public final ItemHolder target;
    public final int index;
    public final int value;

    public RemoteCallAction(final ItemHolder target, final int index, final int value, final int kind) {
        this.kind = kind;
        this.target = target;
        this.index = index;
        this.value = value;
    }

    @Override
    public final void dispatchTo(final ControllerCallback callback, final int session) throws RemoteException {
        switch (kind) {
            case 0:
                callback.sendPairCommand(target.sessionId, session, index, value);
                return;
            case 1:
                callback.sendRangeCommand(target.sessionId, session, index, value);
                return;
            default:
                callback.sendValueCommand(target.sessionId, session, index, value);
                return;
        }
    }
}
