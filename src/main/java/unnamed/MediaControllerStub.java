/*
 * Client-side binder proxy that sends calls to a remote object using the androidx.media3
 * IMediaController interface. Each method obtains a Parcel, writes the interface token and then
 * its arguments in a fixed order. It sends them under a numeric transaction code as a one-way
 * transaction and recycles the Parcel in a finally block. The binder field must be set before any
 * call. The write order in each method must match the order in which the receiving side reads.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class MediaControllerStub implements RemoteCloseable {
    /**
     * Remote endpoint for every transaction; asBinder returns this same object.
     */
    public IBinder binder;

    @Override
    public final void sendEventWithFlag(Bundle args, int sequenceNumber, boolean flag) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        try {
            // The token comes first in every parcel so the receiver can check the interface before
            // it reads any arguments.
            obtain.writeInterfaceToken("androidx.media3.session.IMediaController");
            obtain.writeInt(sequenceNumber);
            MapUtils.writeNullableParcelable(obtain, args);
            // The boolean is sent as an int, 1 for true and 0 for false, after the sequence number
            // and the bundle.
            obtain.writeInt(flag ? 1 : 0);
            // Flag 1 is IBinder.FLAG_ONEWAY: transact returns without waiting for the remote side,
            // which is why no reply Parcel is passed.
            binder.transact(3007, obtain, null, 1);
        } finally {
            // Recycling in finally returns the Parcel to the pool even when a write or transact
            // throws.
            obtain.recycle();
        }
    }

    @Override
    public final void sendEvent(int eventCode, Bundle args) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        try {
            obtain.writeInterfaceToken("androidx.media3.session.IMediaController");
            obtain.writeInt(eventCode);
            // The bundle goes through MapUtils.writeNullableParcelable right after the leading
            // int, as in the other methods that send a bundle.
            MapUtils.writeNullableParcelable(obtain, args);
            binder.transact(3001, obtain, null, 1);
        } finally {
            obtain.recycle();
        }
    }

    @Override
    public final void sendCustomCommand(int sequenceNumber, Bundle args) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        try {
            obtain.writeInterfaceToken("androidx.media3.session.IMediaController");
            obtain.writeInt(sequenceNumber);
            MapUtils.writeNullableParcelable(obtain, args);
            binder.transact(3009, obtain, null, 1);
        } finally {
            obtain.recycle();
        }
    }

    @Override
    public final void sendExtras(int seek, Bundle extras) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        try {
            obtain.writeInterfaceToken("androidx.media3.session.IMediaController");
            obtain.writeInt(seek);
            MapUtils.writeNullableParcelable(obtain, extras);
            binder.transact(3008, obtain, null, 1);
        } finally {
            obtain.recycle();
        }
    }

    @Override
    public final void sendCommand(int code) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        try {
            obtain.writeInterfaceToken("androidx.media3.session.IMediaController");
            // Only the code is written; this call carries no bundle.
            obtain.writeInt(code);
            binder.transact(3011, obtain, null, 1);
        } finally {
            obtain.recycle();
        }
    }

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }

    @Override
    public final void disconnect() throws RemoteException {
        Parcel obtain = Parcel.obtain();
        try {
            obtain.writeInterfaceToken("androidx.media3.session.IMediaController");
            // A single 0 is written as the only argument.
            obtain.writeInt(0);
            binder.transact(3006, obtain, null, 1);
        } finally {
            obtain.recycle();
        }
    }

    @Override
    public final void sendThreeInts(int value1, int value2, int value3) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        try {
            obtain.writeInterfaceToken("androidx.media3.session.IMediaController");
            // The three values are written in parameter order, with no bundle.
            obtain.writeInt(value1);
            obtain.writeInt(value2);
            obtain.writeInt(value3);
            binder.transact(3018, obtain, null, 1);
        } finally {
            obtain.recycle();
        }
    }

    @Override
    public final void sendBundles(int errorCode, Bundle tracks, Bundle errorExtras) throws RemoteException {
        // The second bundle is always sent empty
        Bundle bundle = Bundle.EMPTY;
        Parcel obtain = Parcel.obtain();
        try {
            obtain.writeInterfaceToken("androidx.media3.session.IMediaController");
            obtain.writeInt(errorCode);
            MapUtils.writeNullableParcelable(obtain, tracks);
            MapUtils.writeNullableParcelable(obtain, bundle);
            binder.transact(3005, obtain, null, 1);
        } finally {
            obtain.recycle();
        }
    }

    @Override
    public final void sendBundle(int code, Bundle bundle) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        try {
            obtain.writeInterfaceToken("androidx.media3.session.IMediaController");
            obtain.writeInt(code);
            MapUtils.writeNullableParcelable(obtain, bundle);
            binder.transact(3003, obtain, null, 1);
        } finally {
            obtain.recycle();
        }
    }

    @Override
    public final void sendTwoBundles(int errorCode, Bundle tracks, Bundle errorExtras) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        try {
            obtain.writeInterfaceToken("androidx.media3.session.IMediaController");
            obtain.writeInt(errorCode);
            // Both bundles follow the code, tracks before errorExtras.
            MapUtils.writeNullableParcelable(obtain, tracks);
            MapUtils.writeNullableParcelable(obtain, errorExtras);
            binder.transact(3013, obtain, null, 1);
        } finally {
            obtain.recycle();
        }
    }

    @Override
    public final void sendPayload(int code, Bundle data) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        try {
            obtain.writeInterfaceToken("androidx.media3.session.IMediaController");
            obtain.writeInt(code);
            MapUtils.writeNullableParcelable(obtain, data);
            binder.transact(3002, obtain, null, 1);
        } finally {
            obtain.recycle();
        }
    }
}
