/*
 * Receives a result over Binder IPC and hands it to a CallbackTarget. Transaction code 1 is read
 * as an int result code followed by an optional Bundle, and onResult forwards both to the target's
 * deliverResult. The interface-query code is answered with the descriptor, and any other code goes
 * to Binder's default handling.
 */
package unnamed;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class CallbackStub extends Binder implements ResultReceiver2 {
    public static final int STUB_VERSION = 0;
    public final CallbackTarget callback;

    public CallbackStub(final CallbackTarget callback) {
        super();
        this.callback = callback;
        // Registering the interface lets a same-process lookup by this descriptor get this object
        // directly instead of a proxy.
        attachInterface(this, ResultReceiver2.DESCRIPTOR);
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        String descriptor = ResultReceiver2.DESCRIPTOR;
        // Only codes in the user range 1..0xFFFFFF carry the interface token, so system codes such
        // as the interface query skip this check.
        if (code >= 1 && code <= 0xFFFFFF) {
            data.enforceInterface(descriptor);
        }
        // INTERFACE_TRANSACTION
        if (code == 1598968902) {
            reply.writeString(descriptor);
            return true;
        }
        if (code == 1) {
            int resultCode = data.readInt();
            // A nonzero int flag means a Bundle follows; zero means the sender wrote null.
            Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
            onResult(resultCode, bundle);
            return true;
        } else {
            return super.onTransact(code, data, reply, flags);
        }
    }

    @Override
    public final void onResult(int resultCode, Bundle bundle) {
        callback.deliverResult(resultCode, bundle);
    }
}
