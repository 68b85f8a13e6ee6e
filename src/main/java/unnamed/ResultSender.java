package unnamed;

import android.os.RemoteException;

/**
 * Sends the source's item info and its current position, encoded with true, to a controller
 * callback. The mode chooses which callback method is used.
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
    public final void sendResult(final ControllerCallback callback, final int index) throws RemoteException {
        // Mode 0 uses the flagged send with the flag set. Any other mode uses the plain send.
        switch (this.mode) {
            case 0: {
                final ItemHolder source2 = this.source;
                final MediaItemInfo info = source2.info;
                final int p = source2.position();
                callback.sendFlagged(info, index, this.encoder.encode(p, true), true);
                return;
            }
            default: {
                final ItemHolder source3 = this.source;
                final MediaItemInfo info = source3.info;
                final int p2 = source3.position();
                callback.send(info, index, this.encoder.encode(p2, true));
                return;
            }
        }
    }
}
