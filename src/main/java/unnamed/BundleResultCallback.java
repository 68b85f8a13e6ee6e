/*
 * Holds a session target, a value supplier and extras, and forwards them with a caller-given code
 * to a ControllerCallback, choosing between two delivery methods by mode.
 */
package unnamed;

import android.os.Bundle;
import android.os.RemoteException;

public final class BundleResultCallback implements Bindable {
	public final int mode;
	public final ItemHolder target;
	public final SessionCommandInfo supplier;
	public final Bundle extras;

	public BundleResultCallback(ItemHolder target, SessionCommandInfo supplier, Bundle extras, int mode) {
		this.mode = mode;
		this.target = target;
		this.supplier = supplier;
		this.extras = extras;
	}

	@Override
	public final void dispatchTo(ControllerCallback callback, int code) throws RemoteException {
		switch (this.mode) {
			case 0:
				callback.deliverResult(this.target.sessionId, code, this.supplier.getValue(), this.extras);
				break;
			// Every mode other than 0 takes the flagged path, always passing false as the flag;
			// the supplier's value is read anew on each dispatch.
			default:
				callback.deliverFlaggedResult(this.target.sessionId, code, this.supplier.getValue(), this.extras, false);
				break;
		}
	}
}
