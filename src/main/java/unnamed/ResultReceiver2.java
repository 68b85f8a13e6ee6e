package unnamed;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The binder interface of a result receiver: one result code with optional data.
 */
public interface ResultReceiver2 extends IInterface {
    String DESCRIPTOR = "android.support.v4.os.IResultReceiver";

    void onResult(int resultCode, Bundle data) throws RemoteException;
}
