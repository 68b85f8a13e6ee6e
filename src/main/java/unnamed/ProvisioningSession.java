package unnamed;

import android.os.Handler;

/**
 * A DRM session as provisioning sees it. Its keys are not rebuilt: it keeps what a failed
 * provisioning leaves, the error and its source (1 the DRM side threw, 3 otherwise).
 */
public final class ProvisioningSession {
    public final ProvisioningDrm b;
    public final Handler s;
    public Object z;
    public Exception lastException;
    public int errorSource;

    public ProvisioningSession(ProvisioningDrm drm, Handler requestHandler) {
        this.b = drm;
        this.s = requestHandler;
    }

    public void l(Exception error, int errorSource) {
        this.z = null;
        this.lastException = error;
        this.errorSource = errorSource;
    }
}
