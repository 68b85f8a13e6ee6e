/*
 * Wraps a VolumeListener and forwards each event only to controllers allowed to receive it. With a
 * dispatcher, it checks that session command for the controller. Otherwise, the controller's
 * ClientSession must hold eventType among its player commands, and an unknown controller is
 * refused. A RemoteException from the wrapped listener is logged as a warning, not thrown.
 */
package unnamed;

import android.os.RemoteException;

public final class LegacyCallbackDispatcher implements VolumeListener {
    public final EventHost host;
    public final EventDispatcher dispatcher;
    public final int eventType;
    public final VolumeListener listener;

    public LegacyCallbackDispatcher(EventHost eventHost, EventDispatcher eventDispatcher, int eventType, VolumeListener volumeListener) {
        this.host = eventHost;
        this.dispatcher = eventDispatcher;
        this.eventType = eventType;
        this.listener = volumeListener;
    }

    @Override // unnamed.VolumeListener
    public final void onEvent(ControllerInfo controllerInfo) {
        boolean allowed;
        VolumeListener volumeListener = this.listener;
        SigningConfig signingConfig = this.host.connectedControllers;
        if (this.dispatcher != null) {
            allowed = signingConfig.isSessionCommandAvailable(controllerInfo, this.dispatcher);
        } else {
            // Called before the controller record lookup on this path; the dispatcher path above
            // skips it.
            signingConfig.ensureReady();
            ClientSession clientSession = (ClientSession) ((ArrayMap) signingConfig.controllerRecords).get(controllerInfo);
            allowed = clientSession != null ? clientSession.playerCommands.contains(this.eventType) : false;
        }
        if (allowed) {
            try {
                // onEvent declares no checked exception; this keeps the RemoteException handler legal
                if (false) {
                    throw (RemoteException) null;
                }
                volumeListener.onEvent(controllerInfo);
            } catch (RemoteException e) {
                MediaUtils3.logWarningWithCause("MediaSessionLegacyStub", "Exception in " + controllerInfo, e);
            }
        }
    }
}
