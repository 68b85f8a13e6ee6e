/*
 * Runs a permission check for a controller request, identified by its binder token, before handing
 * it to a connection callback. The controller is looked up in the owner's registry and must be
 * valid. With a SessionCommandInfo, the registry's hasPermission decides. Without one, the client
 * session's permissions are checked against the stored integer code. A denial sends an error
 * bundle built with -4; success calls onConnected with the host, controller and request id.
 */
package unnamed;

import android.os.IBinder;

public final class ConnectionCheckTask implements Runnable {
    public final ServiceBinder owner;
    public final SessionCommandInfo request;
    public final ControllerHost session;
    public final int requestId;
    public final int errorCode;
    public final ConnectionCallback callback;
    public final IBinder token;

    public ConnectionCheckTask(ServiceBinder serviceBinder, IBinder iBinder, SessionCommandInfo sessionCommandInfo, ControllerHost controllerHost, int seq, int i, ConnectionCallback connectionCallback) {
        this.owner = serviceBinder;
        this.token = iBinder;
        this.request = sessionCommandInfo;
        this.session = controllerHost;
        this.requestId = seq;
        this.errorCode = i;
        this.callback = connectionCallback;
    }

    @Override
    public final void run() {
        c41 impl = this.owner.registry.findController(this.token);
        // An unknown or invalid controller ends the task with neither an error reply nor the
        // callback.
        if (impl != null && this.owner.registry.isValid(impl)) {
            SessionCommandInfo command = this.request;
            if (command != null) {
                if (!this.owner.registry.hasPermission(impl, command)) {
                    ServiceBinder.sendError(this.session, impl, this.requestId, new Bundle3(-4));
                    return;
                }
            } else {
                // The registry's cleanup step runs before the controllers map is read for this
                // controller.
                this.owner.registry.cleanup();
                ClientSession clientSession = (ClientSession) ((r6) this.owner.registry.controllers).get(impl);
                // A controller with no stored session is denied in the same way as one whose
                // permissions reject the code.
                if (clientSession == null || !clientSession.permissions.allows(this.errorCode)) {
                    ServiceBinder.sendError(this.session, impl, this.requestId, new Bundle3(-4));
                    return;
                }
            }
            // Reached only after one of the two checks passes.
            this.callback.onConnected(this.session, impl, this.requestId);
        }
    }
}
