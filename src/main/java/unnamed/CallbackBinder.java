/*
 * Binder subclass that only carries a ServiceCallback reference fixed at construction.
 */
package unnamed;

import android.os.Binder;

public final class CallbackBinder extends Binder {
    public final ServiceCallback service;

    public CallbackBinder(ServiceCallback service) {
        this.service = service;
    }
}
