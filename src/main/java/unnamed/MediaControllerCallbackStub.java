/*
 * Receives media controller callbacks over Binder under a fixed interface descriptor and decodes
 * each incoming transaction into a call on this object. The callback is held through a weak
 * reference, so the stub does not keep it alive. onTransact enforces the descriptor on every
 * handled code except the descriptor query. It reads arguments in the order the sender wrote them
 * and passes any other code to Binder.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.lang.ref.WeakReference;

public final class MediaControllerCallbackStub extends Binder implements PlaybackCallback2
{
    public static final int DEFAULT_FLAGS = 0;
    public final WeakReference callbackRef;
    
    public MediaControllerCallbackStub(final ControllerCallback2 referent) {
        // Registers this object as the local implementation, so a caller in the same process that
        // queries the descriptor gets this instance back rather than a proxy.
        this.attachInterface(this, "android.support.v4.media.session.IMediaControllerCallback");
        this.callbackRef = new WeakReference<>(referent);
    }
    
    @Override
    public final IBinder asBinder() {
        return this;
    }
    
    @Override
    public final void onError(final int n) {
        final ControllerCallback2 controllerCallback2 = (ControllerCallback2)this.callbackRef.get();
    }
    
    @Override
    public final void onProgress(final int n) {
        final ControllerCallback2 controllerCallback2 = (ControllerCallback2)this.callbackRef.get();
    }
    
    @Override
    public final void onResult(final SessionPlaybackState metadataParcel) {
        final ControllerCallback2 controllerCallback2 = (ControllerCallback2)this.callbackRef.get();
    }
    
    @Override
    public final boolean onTransact(final int n, final Parcel parcel, final Parcel parcel2, final int n2) throws RemoteException {
        SessionPlaybackState metadataParcel = null;
        if (n != 3) {
            if (n != 9) {
                // This code asks for the interface descriptor. The reply carries the descriptor
                // string, and no interface check is made.
                if (n != 1598968902) {
                    final WeakReference weakReference = this.callbackRef;
                    switch (n) {
                        default: {
                            // Other codes go to Binder's own handling.
                            return super.onTransact(n, parcel, parcel2, n2);
                        }
                        case 13: {
                            parcel.enforceInterface("android.support.v4.media.session.IMediaControllerCallback");
                            final ControllerCallback2 controllerCallback2 = (ControllerCallback2)weakReference.get();
                            return true;
                        }
                        case 12: {
                            parcel.enforceInterface("android.support.v4.media.session.IMediaControllerCallback");
                            // Codes 12 and 9 each carry a single int, which goes to onError and
                            // onProgress respectively.
                            this.onError(parcel.readInt());
                            return true;
                        }
                        case 11: {
                            parcel.enforceInterface("android.support.v4.media.session.IMediaControllerCallback");
                            parcel.readInt();
                            final ControllerCallback2 controllerCallback3 = (ControllerCallback2)weakReference.get();
                            return true;
                        }
                    }
                }
                else {
                    // Throws NullPointerException if no reply parcel was supplied, before anything
                    // is written.
                    parcel2.getClass();
                    parcel2.writeString("android.support.v4.media.session.IMediaControllerCallback");
                    return true;
                }
            }
            else {
                parcel.enforceInterface("android.support.v4.media.session.IMediaControllerCallback");
                this.onProgress(parcel.readInt());
                return true;
            }
        }
        else {
            parcel.enforceInterface("android.support.v4.media.session.IMediaControllerCallback");
            // A nonzero int marks that a state parcel follows. Zero means the sender passed null,
            // so onResult gets null.
            if (parcel.readInt() != 0) {
                metadataParcel = SessionPlaybackState.CREATOR.createFromParcel(parcel);
            }
            this.onResult(metadataParcel);
            return true;
        }
    }
}
