/*
 * Mode 0 calls sendFlagged with a true flag, and every other mode calls send. Both pass the
 * source's sessionId, the given index, and the encoder's output for the source's session version,
 * with true as the second encode argument.
 */
package unnamed;

import android.os.RemoteException;

/**
 * Sends the state encoded for the source's session version (for a remote process) to the
 * session. The mode chooses which callback method is used.
 */
public final class ResultSender implements Bindable {
    public final int mode;
    public final ItemHolder source;
    public final Encoder encoder;

    public ResultSender(final ItemHolder p_source, final Encoder p_encoder, final int p_mode) {
        this.mode = p_mode;
        this.source = p_source;
        this.encoder = p_encoder;
    }

    @Override
    public final void dispatchTo(final ControllerCallback callback, final int index) throws RemoteException {
        switch (this.mode) {
            case 0: {
                final ItemHolder source2 = this.source;
                final int info = source2.sessionId;
                // The session version is read at dispatch time, not at construction, so the
                // encoding follows the source's current version.
                final int p = source2.getSessionVersion();
                callback.sendFlagged(info, index, this.encoder.encode(p, true), true);
                return;
            }
            default: {
                final ItemHolder source3 = this.source;
                final int info = source3.sessionId;
                final int p2 = source3.getSessionVersion();
                callback.send(info, index, this.encoder.encode(p2, true));
                return;
            }
        }
    }
}
