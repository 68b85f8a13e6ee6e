package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * A result receiver that can be parcelled: the copy read from a parcel sends its results through
 * the binder h to the original.
 */
public final class CallbackTarget implements Parcelable {
    public static final Creator<CallbackTarget> CREATOR = new ParcelCreator(19);
    public ResultReceiver2 h;

    /** Sends a result on to the receiver this one stands for; a local receiver keeps none. */
    public final void deliverResult(int resultCode, Bundle data) {
        ResultReceiver2 receiver = h;
        if (receiver == null) {
            return;
        }
        try {
            receiver.onResult(resultCode, data);
        } catch (RemoteException e) {
            MediaUtils3.logWarningWithCause("ResultReceiver", "Result not delivered", e);
        }
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeStrongBinder(h != null ? h.asBinder() : new CallbackStub(this));
    }
}
