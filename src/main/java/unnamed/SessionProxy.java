/*
 * Proxy that forwards result callbacks to a remote binder as one-way transactions.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class SessionProxy implements ResultReceiver2 {
    public IBinder remote;

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    @Override
    public final void onResult(int resultCode, Bundle data) throws RemoteException {
        Parcel data2 = Parcel.obtain();
        try {
            // Parcel layout is the interface token, the result code, then 1 followed by the
            // bundle, or 0 when there is none. The receiver must read the fields in this order.
            data2.writeInterfaceToken(ResultReceiver2.DESCRIPTOR);
            data2.writeInt(resultCode);
            if (data != null) {
                data2.writeInt(1);
                data.writeToParcel(data2, 0);
            } else {
                data2.writeInt(0);
            }
            // One-way transaction, no reply expected.
            this.remote.transact(1, data2, null, 1);
        } finally {
            // The parcel is recycled even if transact throws RemoteException.
            data2.recycle();
        }
    }
}
