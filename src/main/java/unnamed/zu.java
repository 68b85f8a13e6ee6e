package unnamed;

import android.os.Handler;

/**
 * A DRM session as provisioning sees it. Its keys are not rebuilt: it keeps the state a failed
 * provisioning leaves (error, its source: 1 the DRM side threw, 3 otherwise).
 */
public final class zu {
    public static final int STATE_ERROR = 1;

    public final ProvisioningDrm b;
    public final Handler s;
    public Object z;
    public int state = 2;
    public Exception lastException;
    public int errorSource;

    public zu(ProvisioningDrm drm, Handler requestHandler) {
        this.b = drm;
        this.s = requestHandler;
    }

    public void l(Exception error, int errorSource) {
        this.z = null;
        this.lastException = error;
        this.errorSource = errorSource;
        this.state = STATE_ERROR;
    }
}
