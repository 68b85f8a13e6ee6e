/*
 * Binder interface with one result callback, u0, taking an int and a Bundle; c is its dotted
 * descriptor name.
 */
package unnamed;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface IResultReceiver extends IInterface {
    String c = "android$support$v4$os$IResultReceiver".replace('$', '.');

    void u0(int i, Bundle bundle) throws RemoteException;
}
